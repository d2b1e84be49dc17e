/*
 * Tracks the editor's progress through three states, each carrying more data. Loading holds only
 * the note id. Ready adds the read-only flag, attachment id and file. Loaded also keeps the opened
 * PdfDocument.
 */
package com.lormevio.notate.ui.pdfeditor

import com.pspdfkit.document.PdfDocument
import java.io.File

sealed class PdfEditorState {

    data class Loading(
            val noteId: Long
    ) : PdfEditorState()

    data class Ready(
            val noteId: Long,
            val isReadOnly: Boolean,
            val attachmentInternalId: String,
            val pdfFile: File
    ) : PdfEditorState()

    data class Loaded(
            val noteId: Long,
            val isReadOnly: Boolean,
            val attachmentInternalId: String,
            val pdfFile: File,
            val document: PdfDocument
    ) : PdfEditorState()
}
