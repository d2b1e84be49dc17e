/*
 * Room data-access interface for notebook rows. It lists notebooks ordered by name, looks one up
 * by id, writes whole rows with replace on conflict, and updates the separate notes and tasks
 * sync-status columns.
 */
package com.lormevio.notate.data.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lormevio.notate.data.storage.db.model.Notebook
import com.lormevio.notate.model.ExchangeSyncStatus

@Dao
interface NotebookDao {

    @Query("SELECT * FROM notebook ORDER BY name")
    suspend fun findAll(): List<Notebook>

    @Query("SELECT * FROM notebook WHERE id = :notebookId")
    suspend fun findById(notebookId: Long): Notebook?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(notebook: Notebook): Long

    /**
     * Does the same REPLACE insert as insert but discards the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(notebook: Notebook)

    /**
     * Changes only notes_sync_status; tasks_sync_status and all other columns keep their values.
     */
    @Query("UPDATE notebook SET notes_sync_status = :syncStatus WHERE id = :notebookId")
    suspend fun updateNotesSyncStatus(notebookId: Long, syncStatus: ExchangeSyncStatus)

    @Query("UPDATE notebook SET tasks_sync_status = :syncStatus WHERE id = :notebookId")
    suspend fun updateTasksSyncStatus(notebookId: Long, syncStatus: ExchangeSyncStatus)

    /**
     * The parameter holds the notebook's id.
     */
    @Query("DELETE FROM notebook WHERE id = :notebook")
    suspend fun deleteById(notebook: Long)
}
