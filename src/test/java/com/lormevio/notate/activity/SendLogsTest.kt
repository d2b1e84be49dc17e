/*
 * Signs in with a doubled "@", checks that the folders menu shows the send-logs item, and selects
 * it. It then takes the next started intent as a chooser, unwraps the e-mail intent inside it, and
 * compares that intent's stream URI with the file provider's path to notate.log under the cache.
 * The finally block cleans up even when an assertion fails.
 */
package com.lormevio.notate.activity

import android.content.Intent
import android.net.Uri
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import standin.exchange.ExchangeStandIn

/** Signing in with a doubled "@" turns file logging on; the folders menu then sends the log file to an e-mail app. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SendLogsTest {

    @Test
    fun theMenuSendsTheLogThroughTheFileProvider() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            // The server account's address has a single "@", so only the typed sign-in e-mail
            // carries the doubled one.
            val folders = FromStart.signIn(server, email = "alice@@example.test")
            val item = FromStart.menu(folders).findItem(R.id.mi_send_logs)
            assertTrue(item.isVisible)
            folders.onOptionsItemSelected(item)

            val chooser = FromStart.next(folders)
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // A chooser wraps its target in EXTRA_INTENT, so the attachment is read from that
            // inner intent and not from the chooser.
            val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val log = email.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("content://com.shafersystems.notate.enterprise.fileprovider/cache/shared_logs/notate.log", log.toString())
        } finally {
            FromStart.forgetFileRoots()
            server.stop()
        }
    }
}
