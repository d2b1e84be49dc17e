/*
 * Lists the apps that can open notes or a file, then hands that content to a chosen app, all
 * through suspending calls.
 */
package com.lormevio.notate.repository.openin

import com.lormevio.notate.model.OpenInApp
import com.lormevio.notate.model.OpenInChannel
import com.lormevio.notate.model.OpenInMode
import com.lormevio.notate.model.inline.NoteId
import java.io.File
import java.io.IOException

interface IOpenInRepository {
    val channel: OpenInChannel
    suspend fun getAvailableApps(openInMode: OpenInMode): List<OpenInApp>
    suspend fun getAvailableApps(noteIds: List<NoteId>): List<OpenInApp>
    /**
     * Only this note-list overload declares IOException for Java callers, while the file overload
     * declares none.
     */
    @Throws(IOException::class)
    suspend fun openIn(noteIds: List<NoteId>, app: OpenInApp)
    suspend fun openIn(file: File, fileLabel: String, openInMode: OpenInMode, app: OpenInApp)
}
