/*
 * Turns a composed note into a file to share. First it writes the note's PDF through a stream
 * provider that opens the note's PDF file, either by copying an existing PDF attachment or by
 * rendering the note's text. Then, if user preferences allow audio or other file attachments and
 * the note has matching ones, it packs the PDF with them into a zip. The returned file is the zip
 * when one was written, otherwise the PDF.
 */
package com.lormevio.notate.data.storage.pdfexporter

import android.content.Context
import com.fenrobex.ews.attachments.AttachmentFileProvider
import com.fenrobex.ews.attachments.FileEwsAttachment
import com.cyneren.gd.file.OutputStreamProvider
import com.cyneren.parser.EditorViewCreator
import com.cyneren.parser.NoteSpannableCreator
import com.cyneren.parser.PdfCreator
import com.cyneren.parser.PdfjetCreator
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.model.IReadableAttachment
import com.lormevio.notate.model.IReadableComposedNote
import com.lormevio.notate.model.IReadableNote
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.pdfexporter.IPdfExportRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository
import com.lormevio.notate.util.ZipCompressor
import java.io.File
import java.io.OutputStream
import javax.inject.Inject

class PdfExportStorage @Inject constructor(
    private val context: Context,
    private val userPreferencesRepository: IUserPreferencesRepository,
    private val fileSystemRepository: IFileSystemRepository,
    private val attachmentsRepository: SupportAttachmentsRepository
) : IPdfExportRepository {

    override fun exportNote(note: IReadableComposedNote): File {
        // Both sharing preferences are read once, before any output, so the whole export uses one
        // consistent choice.
        val shareAudio = userPreferencesRepository.isAudioAttachmentsSharingEnabled
        val shareFiles = userPreferencesRepository.isAttachmentsSharingEnabled
        // Each call opens a fresh stream to the note's PDF file; the note is cast to
        // IReadableNote, so a composed note that is not one fails with a cast error here.
        val fileStreamProvider = object : OutputStreamProvider {
            override fun getFileOutputStream(): OutputStream {
                val noteFile = AttachmentFileProvider.getFileForPdf(fileSystemRepository, note as IReadableNote)
                return fileSystemRepository.getFileOutputStream(noteFile)
            }
        }

        // A PDF note already holds a PDF attachment, which is copied byte for byte; pdfAttachment
        // must be non-null here or the !! throws.
        if (note.isPdfNote) {
            fileStreamProvider.getFileOutputStream().use { fileOutputStream ->
                val noteFile = AttachmentFileProvider.getFileForAttachment(fileSystemRepository, note.id, note.pdfAttachment!!.internalId)
                fileSystemRepository.getFileInputStream(noteFile).use { fileInputStream ->
                    fileInputStream.copyTo(fileOutputStream)
                }
            }
        } else {
            // Other notes are rendered: the note becomes spanned text, which PdfjetCreator writes
            // through the stream provider using the PdfCreator size constants.
            val pdfCreator = PdfjetCreator(fileStreamProvider, EditorViewCreator())
            val spanned = NoteSpannableCreator.getSpanned(context, fileSystemRepository, attachmentsRepository, note)
            pdfCreator.importToPdf(context, spanned, PdfCreator.WIDTH, PdfCreator.PX, PdfCreator.PY)
        }

        // This resolves the same file the stream provider wrote to, so it can be returned as is or
        // placed in the zip.
        val noteFile = AttachmentFileProvider.getFileForPdf(fileSystemRepository, note as IReadableNote)
        val pathFileToSend: File

        if (shareAudio || shareFiles) {
            val fileAttachments = arrayListOf<IReadableAttachment>()
            // Audio clips are collected only when audio sharing is on, and video and other files
            // only when file sharing is on; e.g. audio on and files off zips just the audio clips
            // with the PDF.
            if (shareAudio) fileAttachments.addAll(attachmentsRepository.getAttachmentsByTypes(note, FileEwsAttachment.Type.AUDIO_TYPE))
            if (shareFiles) fileAttachments.addAll(attachmentsRepository.getAttachmentsByTypes(note, FileEwsAttachment.Type.VIDEO_TYPE, FileEwsAttachment.Type.FILE_TYPE))

            // With sharing on but no matching attachments, no zip is made and the plain PDF is
            // returned.
            if (fileAttachments.isNotEmpty()) {
                val fileZip = AttachmentFileProvider.getFileForZip(fileSystemRepository, note)
                fileSystemRepository.getFileOutputStream(fileZip).use { fileOutputStream ->
                    pushToZip(fileAttachments, noteFile, fileOutputStream)
                }
                pathFileToSend = fileZip
            } else {
                pathFileToSend = noteFile
            }
        } else {
            pathFileToSend = noteFile
        }
        return pathFileToSend
    }

    /**
     * Writes the attachments and the PDF into the given stream; the caller opens and closes that
     * stream.
     */
    private fun pushToZip(fileAttachments: List<IReadableAttachment>, pdfPath: File, outputStream: OutputStream) {
        ZipCompressor(fileAttachments, pdfPath, fileSystemRepository = fileSystemRepository).zip(outputStream)
    }
}
