/*
 * Checks that a locale change makes the app clear the note previews and draw them again. The test
 * signs in against an ExchangeStandIn server and imports shared text into a new note. It then
 * drops any service starts queued so far, so that the two starts which follow can only come from
 * the locale broadcast. Each queued start is run synchronously by runService, in order, and the
 * note's stored preview path must then name a file.
 */
package com.lormevio.notate.service

import android.content.Intent
import android.net.Uri
import com.lormevio.notate.FromStart
import com.lormevio.notate.activity.EditorActivity
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.ui.imports.ImportActivity
import org.junit.Assert.assertEquals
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
import java.io.File

/** A new language clears the note previews (LocaleChangeReceiver) and the service draws them again. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PreviewTest {

    /**
     * Takes the oldest queued service start, creates PreviewGeneratingService with it and runs
     * onHandleIntent on the test thread. It returns the intent's action so the caller can tell
     * which step ran. A start must be queued.
     */
    private fun runService(): String {
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildIntentService(PreviewGeneratingService::class.java, intent).create().get().onHandleIntent(intent)
        return intent.action!!
    }

    @Test
    fun aLocaleChangeRedrawsTheNotePreviews() {
        val app = RuntimeEnvironment.getApplication()
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            FromStart.signIn(server)
            val uri = Uri.parse("content://other.app/report.txt")
            // Registers content for the URI so that ImportActivity can open it as a stream.
            shadowOf(app.contentResolver).registerInputStream(uri, "shared text".byteInputStream())
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
            val import = Robolectric.buildActivity(ImportActivity::class.java, share).setup().get()
            // The activity that the import starts next carries the new note's id.
            val noteId = FromStart.next(import).getLongExtra(EditorActivity.EXTRA_NOTE_ID, 0)
            // nextStartedService removes each start it returns, so this loop empties the queue.
            while (shadowOf(app).nextStartedService != null) Unit

            app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(runService().endsWith("ACTION_CLEAR_PREVIEWS"))
            // The clear step must run before the redraw.
            assertTrue(runService().endsWith("ACTION_PREVIEWS"))

            val notes = (app as KodeinAware).kodein.direct.instance<SupportNotesRepository>()
            val path = notes.getNoteById(noteId).preview.previewPath!!
            assertTrue(File(path.substringAfter("//")).isFile)
        } finally {
            server.stop()
        }
    }
}
