/*
 * Packs a PDF and its notes' attachments into one zip archive written to a caller's stream. zip
 * writes the PDF entry first and then one entry per distinct attachment internalId. Each
 * attachment file is located through AttachmentFileProvider, and all file bytes are read through
 * the file system repository. The uniqueFilenameUtil field names every entry, and because it is a
 * field the same instance is also used across repeated zip calls.
 */
package com.lormevio.notate.util

import com.fenrobex.ews.attachments.AttachmentFileProvider
import com.lormevio.notate.model.IReadableAttachment
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * This class is used to compress files into zip-file
 *
 * @see ZipEntry
 */
class ZipCompressor(
    sourceAttachments: List<IReadableAttachment>,
    private val sourcePdf: File,
    private val fileSystemRepository: IFileSystemRepository
) {

    private val sourceAttachments: List<IReadableAttachment> = sourceAttachments
    /**
     * Shared by the PDF entry and every attachment entry name.
     */
    private val uniqueFilenameUtil = UniqueFilenameUtil()

    /**
     * Writes the source PDF and every distinct attachment into a zip archive
     *
     * @param dest The OutputStream to write zipped files to
     *
     * @see OutputStream
     * @see File
     */
    @Throws(IOException::class)
    fun zip(dest: OutputStream) {
        // Nothing is flushed to dest until close; the stream is closed even if an exception is thrown.
        ZipOutputStream(BufferedOutputStream(dest)).use { zipStream ->


        val originalName = sourcePdf.absolutePath.substring(sourcePdf.absolutePath.lastIndexOf('/') + 1)
        // The name is the text after the last '/', so "/data/files/report.pdf" gives "report.pdf";
        // with no slash, lastIndexOf returns -1 and the whole path is used.
        val uniqueOriginalName = uniqueFilenameUtil.generate(originalName)
        compress(fileSystemRepository, zipStream, sourcePdf, uniqueOriginalName)

        // Deduplicates by internalId; for example, a second attachment with id "a1" is skipped
        // once "a1" has been written. contains is a linear scan, so the cost grows quadratically
        // with the attachment count.
        val processedAttachments = mutableListOf<String>()

        for(attachment in sourceAttachments) {
            if(processedAttachments.contains(attachment.internalId)) {
                continue
            }

            val attachmentFile = AttachmentFileProvider.getFileForAttachment(
                fileSystemRepository,
                attachment.noteId,
                attachment.internalId
            )

            val uniqueAttachmentFilename = createArchiveName(attachment)
            compress(fileSystemRepository, zipStream, attachmentFile, uniqueAttachmentFilename)
            // The id is recorded only after its entry is written; if compress throws, the
            // exception propagates out of zip.
            processedAttachments.add(attachment.internalId)
        }

        }
    }

    @Throws(IOException::class)
    private fun compress(provider: IFileSystemRepository, out: ZipOutputStream, sourceFile: File, nameInArchive: String) {
        Timber.tag(TAG).d("compress($sourceFile, $nameInArchive)")

        // putNextEntry closes the previous entry itself, and ZipOutputStream's close finishes the
        // last one; use closes only the input stream.
        provider.getFileInputStream(sourceFile).use { fileInStream ->
            out.putNextEntry(ZipEntry(nameInArchive))
            fileInStream.copyTo(out)
        }

    }

    private fun createArchiveName(attachment: IReadableAttachment): String {
        // A null, empty or whitespace-only name falls back to internalId; for example, a name of "
        // " uses the internal id.
        val name = if(attachment.name.isNullOrBlank()) {
            attachment.internalId
        } else {
            // This branch is reached only when name is non-null.
            attachment.name!!
        }

        return uniqueFilenameUtil.generate(name)
    }

    companion object {
        private val TAG = ZipCompressor::class.java.simpleName
    }
}
