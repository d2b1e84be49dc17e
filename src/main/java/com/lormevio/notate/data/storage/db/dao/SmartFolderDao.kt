/*
 * Room data-access interface for smart_folder rows. It looks a row up by id, lists rows by class
 * in position order or all of them unordered, saves with replace on conflict, and deletes by id.
 */
package com.lormevio.notate.data.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lormevio.notate.data.storage.db.model.SmartFolder
import com.lormevio.notate.model.FolderClass

@Dao
interface SmartFolderDao {

    @Query("SELECT * FROM smart_folder WHERE id = :smartFolderId")
    suspend fun findById(smartFolderId: Long): SmartFolder?

    @Query("SELECT * FROM smart_folder WHERE class = :folderClass ORDER BY position")
    suspend fun findByClass(folderClass: FolderClass): List<SmartFolder>

    /**
     * Unlike findByClass, this query has no ORDER BY, so callers cannot rely on position order.
     */
    @Query("SELECT * FROM smart_folder")
    suspend fun findAll(): List<SmartFolder>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(smartFolder: SmartFolder)

    @Query("DELETE FROM smart_folder WHERE id = :smartFolderId")
    suspend fun deleteById(smartFolderId: Long)
}
