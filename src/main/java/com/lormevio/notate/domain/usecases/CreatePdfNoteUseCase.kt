/*
 * Turns a PDF stream into a new note. It creates the note in the NOTES_ALL folder through
 * CreateNote, then registers a PDF-type attachment row under a fresh id. It then copies the stream
 * into the file that AttachmentFileProvider maps to that note and attachment id. The note is
 * created first because both the attachment row and its file location are keyed by its id.
 */
package com.lormevio.notate.domain.usecases

import com.fenrobex.ews.attachments.AttachmentFileProvider
import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.UniId
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import java.io.InputStream
import java.util.UUID

class CreatePdfNoteUseCase (
        private val createNote: CreateNote,
        private val attachmentsRepo: SupportAttachmentsRepository,
        private val fileSystemsRepo: IFileSystemRepository
) {

    operator fun invoke(input: InputStream): Long {
        val noteId = createNote(UniId.from(FolderType.NOTES_ALL))

        // A random uppercased UUID identifies both the attachment row and its file.
        val attachmentId: String = UUID.randomUUID()
                .toString()
                .uppercase()

        attachmentsRepo.createAttachment(
                "",
                "PDF Attachment",
                attachmentId,
                noteId,
                null,
                null,
                FileEwsAttachment.Type.PDF_NOTE_TYPE.type
        )

        val attachment = AttachmentFileProvider.getFileForAttachment(
                fileSystemsRepo, noteId, attachmentId)

        // use closes the output even if copying fails; the input stream stays open for the caller.
        fileSystemsRepo.getFileOutputStream(attachment).use { output -> input.copyTo(output) }

        return noteId
    }
}
