/*
 * Room data-access interface for note rows. It mixes suspend lookups and writes with two blocking
 * methods that return a raw Cursor, which the caller must close.
 */
package com.lormevio.notate.data.storage.db.dao

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.lormevio.notate.data.storage.db.model.Note
import com.lormevio.notate.model.SyncStatus

@Dao
interface NoteDao {

    /**
     * Runs whatever SQL the caller builds, so the columns and filters come from the query object.
     */
    @RawQuery
    fun findAll(query: SupportSQLiteQuery): Cursor

    @Query("SELECT * FROM note WHERE folder_id = :folderId")
    suspend fun findByFolderId(folderId: Long): List<Note>

    @Query("SELECT * FROM note WHERE ewsId = :noteEwsId")
    suspend fun findByEwsId(noteEwsId: String): Note?

    @Query("SELECT * FROM note WHERE id = :noteId")
    suspend fun findById(noteId: Long): Note?

    @Query("SELECT * FROM note WHERE folder_id = :folderId AND sync_status = :syncStatus")
    fun findJustCreated(folderId: Long, syncStatus: SyncStatus = SyncStatus.SYNCED): Cursor

    /**
     * Returns the new row id. Under REPLACE, a clashing row is deleted and then reinserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(note: Note): Long

    @Query("DELETE FROM note WHERE id = :noteId")
    suspend fun deleteById(noteId: Long)
}
