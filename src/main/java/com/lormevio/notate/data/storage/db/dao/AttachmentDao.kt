/*
 * Room data-access interface for attachment rows. Rows are looked up by owning note, by note plus
 * internal id, or by row id; saves replace on conflict, and deletes work by row or by note.
 */
package com.lormevio.notate.data.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lormevio.notate.data.storage.db.model.Attachment

@Dao
interface AttachmentDao {

    @Query("SELECT * FROM attachment WHERE attachment_note_id = :noteId")
    suspend fun findByNoteId(noteId: Long): List<Attachment>

    /**
     * Returns null when the note has no attachment with that internal id.
     */
    @Query("SELECT * FROM attachment WHERE attachment_note_id = :noteId AND attachment_internal_id = :internalId")
    suspend fun findByNoteIdAndInternalId(noteId: Long, internalId: String): Attachment?

    @Query("SELECT * FROM attachment WHERE attachment_id = :attachmentId")
    suspend fun findById(attachmentId: Long): Attachment?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(attachment: Attachment): Long

    @Query("DELETE FROM attachment WHERE attachment_id = :attachmentId")
    suspend fun deleteById(attachmentId: Long)

    /**
     * Removes every attachment of the note in one statement.
     */
    @Query("DELETE FROM attachment WHERE attachment_note_id = :noteId")
    suspend fun deleteByNoteId(noteId: Long)
}
