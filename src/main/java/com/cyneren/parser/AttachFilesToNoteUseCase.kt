/*
 * Appends files to an existing note as file attachments and saves the rebuilt body. The note's
 * current content is turned into spanned text and loaded into an offscreen rich editor inflated
 * from a layout. For every file, an attachment record is created, the file is copied into storage
 * under that record's internal id, and an attachment span is inserted. The editor's HTML then
 * replaces the note body.
 */
package com.cyneren.parser

import android.content.Context
import android.graphics.Color
import android.view.View
import com.fenrobex.ews.attachments.AttachmentFileProvider
import com.fenrobex.ews.attachments.AttachmentGetter
import com.fenrobex.ews.attachments.FileEwsAttachment
import com.sytevel.richtexteditor.AttachmentProperties
import com.sytevel.richtexteditor.attachment.FileAttachment
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.view.MyCustomEditText
import java.io.File
import java.util.Locale
import java.util.UUID

class AttachFilesToNoteUseCase(
    private val context: Context,
    private val notesRepository: SupportNotesRepository,
    private val attachmentsRepository: SupportAttachmentsRepository,
    private val fileSystemRepository: IFileSystemRepository
) {
    operator fun invoke(noteId: Long, attachments: List<File>) {
        var note = notesRepository.getNoteById(noteId)
        val spanned = NoteSpannableCreator.getSpanned(context,fileSystemRepository, attachmentsRepository, note)
        val regularText = (View.inflate(context, R.layout.preview_model, null)
            .findViewById<View>(R.id.rich_edit_text) as MyCustomEditText)
        regularText.isCursorVisible = false
        regularText.setPadding(10, 0, 10, 0)
        regularText.setBackgroundColor(Color.WHITE)
        regularText.setTextColor(Color.BLACK)
        regularText.visibility = View.VISIBLE
        regularText.disableTextWatcher()
        regularText.setText(spanned)
        // The selection is placed at the end of the loaded text before any attachment is inserted.
        regularText.setSelection(regularText.length())
        attachments.forEach {
            val fileName = it.name
            val fileSuffix = it.extension
            val attachmentProperties = AttachmentProperties(
                R.drawable.img_resize,
                R.drawable.img_delete,
                R.drawable.audio_delete,
                R.color.image_attachment_border,
                PdfCreator.PX,
                Color.WHITE
            )
            val getter = AttachmentGetter(
                context,
                attachmentsRepository,
                fileSystemRepository,
                note.id,
                attachmentProperties
            )
            // Each record gets an upper-cased random UUID and the FILE_TYPE type. Its internalId
            // keys both the copied file and the inserted span.
            val attachmentToSave =
                attachmentsRepository.createAttachment(
                    "",
                    fileName,
                    UUID.randomUUID().toString().uppercase(Locale.getDefault()),
                    note.id,
                    "",
                    "",
                    FileEwsAttachment.Type.FILE_TYPE.type
                )
            AttachmentFileProvider.copyFileAttachment(
                fileSystemRepository,
                noteId,
                attachmentToSave.internalId,
                it
            )
            regularText.insertFileAttachment(
                FileAttachment(
                    context,
                    attachmentToSave.internalId,
                    getter.getDrawableByExtension(fileSuffix.lowercase(Locale.getDefault())),
                    getter
                )
            )
        }
        // The body is written once, after all files are inserted. An empty list still re-saves the
        // note's regenerated content.
        note.body.setData(regularText.textHTML)
        notesRepository.updateNoteFromUI(note,true)
    }
}
