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
     * A preview row shares its id with the note it belongs to.
     */
    @Query("SELECT * FROM notePreview WHERE id = :noteId")
    suspend fun findByNoteId(noteId: Long): NotePreview?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(preview: NotePreview): Long

    /**
     * Changes only these two columns of the preview row.
     */
    @Query("UPDATE notePreview SET createdAt = :createdAt, previewFileUri = :previewPath WHERE id = :previewId")
    suspend fun saveCreatedDateAndPath(previewId: Long, createdAt: Date, previewPath: String)

    /**
     * Has no WHERE clause: clears createdAt on every preview.
     */
    @Query("UPDATE notePreview SET createdAt = NULL")
    suspend fun resetCreatedDates()

    /**
     * The preview id equals the note id, so this removes that note's preview.
     */
    @Query("DELETE FROM notePreview WHERE id = :noteId")
    suspend fun deleteByNoteId(noteId: Long)
}
