/*
 * Declares the storage operations for note attachments: lookups by note and type or by content id
 * and note id, plus create, update and delete. Single lookups return a nullable NBAttachment, and
 * creation returns the new entity.
 */
package com.lormevio.notate.db

import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.model.IReadableAttachment
import com.lormevio.notate.model.IReadableComposedNote
import com.lormevio.notate.model.NBAttachment
import com.lormevio.notate.model.NBNote

interface SupportAttachmentsRepository {
    fun getAttachmentsByTypes(note: IReadableComposedNote, vararg mimeTypes: FileEwsAttachment.Type): List<IReadableAttachment>
    /**
     * The overloads differ by note type: a composed note yields IReadableAttachment items and an
     * NBNote yields NBAttachment entities; the vararg also accepts no types at all.
     */
    fun getAttachmentsByTypes(note: NBNote, vararg mimeTypes: FileEwsAttachment.Type): List<NBAttachment>
    fun getAttachmentByType(note: NBNote, mimeType: String): NBAttachment?
    fun getAttachment(contentId: String, noteId: Long): NBAttachment?

    fun createAttachment(externalId: String,
                         name: String,
                         internalId: String,
                         noteId: Long,
                         description: String? = "",
                         location: String? = "",
                         mimeType: String? = ""): NBAttachment

    fun updateAttachment(attachment: NBAttachment)

    fun deleteAttachment(attachment: NBAttachment)
}
