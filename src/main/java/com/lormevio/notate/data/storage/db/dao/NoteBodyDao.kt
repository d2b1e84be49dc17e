/*
 * Room data-access interface for the body row of a note, keyed by the note id. Save replaces on
 * conflict, and deleteByNoteId removes the row.
 */
package com.lormevio.notate.data.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lormevio.notate.data.storage.db.model.NoteBody

@Dao
interface NoteBodyDao {

    /**
     * Null when the note has no body row.
     */
    @Query("SELECT * FROM notebody WHERE notebody_note_id = :noteId")
    suspend fun findByNoteId(noteId: Long): NoteBody?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(noteBody: NoteBody): Long

    @Query("DELETE FROM notebody WHERE notebody_note_id = :noteId")
    suspend fun deleteByNoteId(noteId: Long)
}
