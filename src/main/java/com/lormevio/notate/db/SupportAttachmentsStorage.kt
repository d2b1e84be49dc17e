/*
 * Reads, filters, creates, updates and deletes note attachments, translating between the database
 * row type Attachment and the model type NBAttachment. The type filters match by string prefix and
 * only look at attachments the note object already holds. The create, update, lookup and delete
 * methods call the DAO inside runBlocking, so they block the calling thread until the DAO work
 * finishes. Deletion also notifies the file cleaner after the row is removed.
 */
package com.lormevio.notate.db

import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.data.storage.db.dao.AttachmentDao
import com.lormevio.notate.data.storage.db.model.Attachment
import com.lormevio.notate.model.IReadableAttachment
import com.lormevio.notate.model.IReadableComposedNote
import com.lormevio.notate.model.NBAttachment
import com.lormevio.notate.model.NBNote
import kotlinx.coroutines.runBlocking

class SupportAttachmentsStorage(
    private val attachmentDao: AttachmentDao,
    private val fileCleaner: FileCleaner
) : SupportAttachmentsRepository {
    /**
     * Returns the first attachment, in the note's order, whose type starts with mimeType; a prefix
     * such as "image/" matches "image/png", and no match gives null.
     */
    override fun getAttachmentByType(note: NBNote, mimeType: String): NBAttachment? {
        for (attachment in note.getAttachments()) {
            if (attachment.type.startsWith(mimeType)) {
                return attachment
            }
        }

        return null
    }

    override fun getAttachmentsByTypes(
        note: NBNote,
        vararg mimeTypes: FileEwsAttachment.Type
    ): List<NBAttachment> {
        val result: MutableList<NBAttachment> = mutableListOf()


        // An attachment is added once if any requested type is a prefix of its type, because the
        // break stops the inner loop on the first match; with no types passed the result is empty.
        for (attachment in note.getAttachments()) {
            var addThis = false
            for (mime in mimeTypes) {
                if (attachment.type.startsWith(mime.type)) {
                    addThis = true
                    break
                }
            }

            if (addThis) {
                result.add(attachment)
            }
        }

        return result

    }

    /**
     * Same prefix filter as the NBNote overload, applied to a composed note's attachments read as
     * IReadableAttachment.
     */
    override fun getAttachmentsByTypes(
        note: IReadableComposedNote,
        vararg mimeTypes: FileEwsAttachment.Type
    ): List<IReadableAttachment> {
        val result: MutableList<IReadableAttachment> = mutableListOf()


        for (attachment in note.getAttachments<IReadableAttachment>()) {
            var addThis = false
            for (mime in mimeTypes) {
                if (attachment.type.startsWith(mime.type)) {
                    addThis = true
                    break
                }
            }

            if (addThis) {
                result.add(attachment)
            }
        }

        return result
    }

    override fun updateAttachment(attachment: NBAttachment) = runBlocking<Unit> {
        attachmentDao.save(convertToAttachment(attachment))
    }

    override fun getAttachment(contentId: String, noteId: Long): NBAttachment? = runBlocking {
        // When no row matches, the let yields null, and that null becomes the result of
        // runBlocking.
        attachmentDao.findByNoteIdAndInternalId(noteId, contentId)?.let {
            return@runBlocking convertToNbAttachment(it)
        }
    }

    override fun deleteAttachment(attachment: NBAttachment) = runBlocking {
        attachmentDao.deleteById(attachment.id)
        // Runs after deleteById, with the note id and internal id, so it is reached only if the
        // row deletion returned without throwing.
        fileCleaner.postAttachmnetRemove(attachment.noteId, attachment.internalId)
    }

    override fun createAttachment(
        externalId: String,
        name: String,
        internalId: String,
        noteId: Long,
        description: String?,
        location: String?,
        mimeType: String?
    ): NBAttachment = runBlocking {
        val attachment = Attachment(
            id = 0,
            internalId = internalId,
            externalId = externalId,
            name = name,
            description = description,
            location = location,
            type = mimeType,
            noteId = noteId
        )

        // The row is saved with id 0 and then read back by the id that save returns, so the caller
        // gets the stored values including that id.
        val newId = attachmentDao.save(attachment)
        convertToNbAttachment(attachmentDao.findById(newId)!!)
    }

    private fun convertToAttachment(nbAttachment: NBAttachment): Attachment {
        return Attachment(
            id = nbAttachment.id,
            internalId = nbAttachment.internalId,
            externalId = nbAttachment.externalId,
            name = nbAttachment.name,
            description = nbAttachment.description,
            location = nbAttachment.location,
            type = nbAttachment.type,
            noteId = nbAttachment.noteId
        )
    }

    /**
     * Stored rows must have a non-null noteId and type; the !! assertions throw
     * NullPointerException otherwise.
     */
    private fun convertToNbAttachment(attachment: Attachment): NBAttachment {
        return NBAttachment(attachment.id).apply {
            externalId = attachment.externalId
            setInternalId(attachment.internalId)
            setNoteId(attachment.noteId!!)
            setName(attachment.name)
            location = attachment.location
            description = attachment.description
            setType(attachment.type!!)
        }
    }
}
