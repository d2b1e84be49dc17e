package com.lormevio.notate.data.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lormevio.notate.data.storage.db.model.NotePreview

import java.util.Date

@Dao
interface NotePreviewDao {

    /**
     * A preview row names its note in notepreview_note_id.
     */
    @Query("SELECT * FROM notepreview WHERE notepreview_note_id = :noteId")
    suspend fun findByNoteId(noteId: Long): NotePreview?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(preview: NotePreview): Long

    /**
     * Changes only these two columns of the preview row.
     */
    @Query("UPDATE notepreview SET notepreview_created_date = :createdAt, notepreview_path = :previewPath WHERE notepreview_id = :previewId")
    suspend fun saveCreatedDateAndPath(previewId: Long, createdAt: Date, previewPath: String)

    /**
     * Has no WHERE clause: clears the created date on every preview.
     */
    @Query("UPDATE notepreview SET notepreview_created_date = NULL")
    suspend fun resetCreatedDates()

    /**
     * Removes the preview rows of that note.
     */
    @Query("DELETE FROM notepreview WHERE notepreview_note_id = :noteId")
    suspend fun deleteByNoteId(noteId: Long)
}
