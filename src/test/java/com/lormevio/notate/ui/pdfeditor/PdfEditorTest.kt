/*
 * Shares a PDF into ImportActivity after signing in, follows the started activity into
 * PdfEditorActivity, and waits for its fragment to load the document. While the editor is open,
 * the note's sync status is LOCK. Pressing back finishes the activity, after which the status is
 * no longer LOCK and the document reports no modification. The server is stopped in finally
 * whatever the outcome.
 */
package com.lormevio.notate.ui.pdfeditor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.lormevio.notate.FromStart
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.ui.imports.ImportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import standin.exchange.ExchangeStandIn

/** A PDF shared from another app, with files allowed, becomes a PDF note that opens in the PDF editor. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PdfEditorTest {

    @Test
    fun aSharedPdfOpensLockedInThePdfEditorAndBackUnlocksIt() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            // The bundle passed to signIn carries allowFiles=true; ImportTest signs in without it
            // and gets the attachment path instead.
            FromStart.signIn(server, Bundle().apply { putBoolean("allowFiles", true) })
            val app = RuntimeEnvironment.getApplication()
            val uri = Uri.parse("content://other.app/paper.pdf")
            // The registered bytes begin with the %PDF- header that PDF files start with, and the
            // resolver serves them for the URI.
            shadowOf(app.contentResolver).registerInputStream(uri, "%PDF-1.4 paper".byteInputStream())
            val share = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
            val import = Robolectric.buildActivity(ImportActivity::class.java, share).setup().get()

            val editor = FromStart.open(FromStart.next(import), PdfEditorActivity::class.java)
            // The document is not set as soon as the activity opens, so the test waits through
            // FromStart.until for it to appear before reading it.
            FromStart.until { editor.pdfFragment?.document != null }
            val notes = (app as KodeinAware).kodein.direct.instance<SupportNotesRepository>()
            val noteId = editor.intent.getLongExtra("EXTRA_NOTE_ID", 0)
            assertEquals(SyncStatus.LOCK, notes.getNoteById(noteId).syncStatus)
            // The document is held here so it can still be checked after the activity has
            // finished.
            val document = editor.pdfFragment!!.document!!
            assertTrue((editor.pdfFragment!!.view as TextView).text.endsWith(".pdf"))

            editor.onBackPressedDispatcher.onBackPressed()
            FromStart.until { editor.isFinishing }
            assertFalse(notes.getNoteById(noteId).syncStatus == SyncStatus.LOCK)
            assertFalse(document.wasModified())
        } finally {
            server.stop()
        }
    }
}
