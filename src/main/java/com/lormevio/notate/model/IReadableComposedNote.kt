/*
 * Extends IReadableNote with a body, PDF details and attachments whose element type the caller
 * picks.
 */
package com.lormevio.notate.model

interface IReadableComposedNote : IReadableNote {
    val body: IReadableNoteBody
    val isPdfNote: Boolean
    val pdfAttachment: IReadableAttachment?


    fun <T : IReadableAttachment> getAttachments() : List<T>
}
