/*
 * Contract for exporting spanned text to PDF, plus shared WIDTH, PX and PY defaults for its
 * arguments.
 */
package com.cyneren.parser

import android.content.Context
import android.text.Spanned

interface PdfCreator {
    companion object {
        const val WIDTH = 1024
        const val PX = 595
        const val PY = 842
    }
    fun importToPdf(
        context: Context,
        htmlText: Spanned,
        width: Int,
        px: Int,
        py: Int
    )
}
