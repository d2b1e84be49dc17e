/*
 * Takes a share from another app through ImportActivity after signing in, and checks that a new
 * note opens in EditorActivity with the shared file attached. The server is started before sign-in
 * and stopped in finally. share registers content for a content URI and sends an ACTION_SEND
 * intent. It follows the next activity that starts and looks the note up through the application's
 * Kodein container.
 */
package com.lormevio.notate.ui.imports

import android.content.Intent
import android.net.Uri
import com.fenrobex.ews.attachments.FileEwsAttachment
import com.lormevio.notate.FromStart
import com.lormevio.notate.activity.EditorActivity
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportNotesRepository
import org.junit.Assert.assertEquals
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

/** A file shared from another app: with files not allowed as PDF notes, a new note gets it attached and opens. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ImportTest {

    @Test
    fun aSharedFileIsAttachedToANewNoteThatOpens() {
        // start(0) runs before the try, so finally only stops a server that did start.
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            FromStart.signIn(server)
            share()
        } finally {
            server.stop()
        }
    }

    private fun share() {
        val app = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("content://other.app/report.txt")
        // The resolver returns these bytes for the URI, so the import can read the file without
        // another app installed.
        shadowOf(app.contentResolver).registerInputStream(uri, "shared text".byteInputStream())
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)

        val import = Robolectric.buildActivity(ImportActivity::class.java, share).setup().get()
        val editor = FromStart.next(import)

        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        // 0 is only the fallback getLongExtra returns when the extra is absent.
        val noteId = editor.getLongExtra(EditorActivity.EXTRA_NOTE_ID, 0)
        val kodein = (app as KodeinAware).kodein.direct
        val note = kodein.instance<SupportNotesRepository>().getNoteById(noteId)
        val attached = kodein.instance<SupportAttachmentsRepository>().getAttachmentsByTypes(note, FileEwsAttachment.Type.FILE_TYPE)
        assertEquals(1, attached.size)
    }
}
