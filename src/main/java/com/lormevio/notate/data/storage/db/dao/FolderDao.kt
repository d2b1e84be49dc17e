/*
 * Room data-access interface for folder rows. It looks folders up by class, parent, shared status,
 * local id or server-side ewsId, saves whole rows with replace on conflict, and updates the sync
 * status as a single column. Child folders point to their parent through parent_id.
 */
package com.lormevio.notate.data.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lormevio.notate.data.storage.db.model.Folder
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.SharedStatus
import com.lormevio.notate.model.SyncStatus

@Dao
interface FolderDao {

    @Query("SELECT * FROM folder WHERE class = :folderClass ORDER BY position")
    suspend fun findByClass(notebookId: Long, folderClass: FolderClass): List<Folder>

    /**
     * A null parent_id marks a root. If several roots share a class, the ORDER BY puts the lowest
     * position first, and that row is returned.
     */
    @Query("SELECT * FROM folder WHERE class = :folderClass AND parent_id IS NULL ORDER BY position")
    suspend fun findRootFolderByClass(folderClass: FolderClass): Folder?

    @Query("SELECT * FROM folder WHERE parent_id = :parentId ORDER BY position")
    suspend fun findByParentId(parentId: Long): List<Folder>

    /**
     * This query has no ORDER BY, so rows come back in whatever order SQLite yields.
     */
    @Query("SELECT * FROM folder WHERE class = :folderClass AND shared_status = :sharedStatus" )
    suspend fun findByClassAndSharedStatus(notebookId: Long, folderClass: FolderClass, sharedStatus: SharedStatus): List<Folder>

    @Query("SELECT * FROM folder WHERE id = :folderId")
    suspend fun findById(folderId: Long): Folder?

    /**
     * Matches on the server-side ewsId, not the local id, within one notebook. Null when no
     * folder of the notebook carries it.
     */
    @Query("SELECT * FROM folder WHERE ewsId = :ewsId AND notebook_id = :notebookId")
    suspend fun findByEwsId(ewsId: String, notebookId: Long): Folder?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(folder: Folder): Long

    @Query("DELETE FROM folder WHERE id = :folderId")
    suspend fun delete(folderId: Long)

    /**
     * Touches only sync_status, so the rest of the row keeps its stored values, unlike save, which
     * writes the whole Folder.
     */
    @Query("UPDATE folder SET sync_status = :syncStatus WHERE id = :folderId")
    suspend fun saveSyncStatus(folderId: Long, syncStatus: SyncStatus)
}
