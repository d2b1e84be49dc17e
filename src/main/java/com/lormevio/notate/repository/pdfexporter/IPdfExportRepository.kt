/*
 * Exports a readable composed note and returns the resulting file, and it may throw IOException.
 */
package com.lormevio.notate.repository.pdfexporter

import com.lormevio.notate.model.IReadableComposedNote
import java.io.File
import java.io.IOException

interface IPdfExportRepository {
    @Throws(IOException::class)
    fun exportNote(note: IReadableComposedNote): File
}
