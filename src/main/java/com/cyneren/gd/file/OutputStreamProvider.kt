package com.cyneren.gd.file

import java.io.FileNotFoundException
import java.io.OutputStream

/**
 * Supplies an [OutputStream] to write a file to.
 */
interface OutputStreamProvider {
    /**
     * Java callers must catch FileNotFoundException when the target cannot be opened.
     */
    @Throws(FileNotFoundException::class)
    fun getFileOutputStream(): OutputStream
}
