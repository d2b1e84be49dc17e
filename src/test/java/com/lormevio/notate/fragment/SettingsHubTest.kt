/*
 * Walks the settings screens, starting from a signed-in folders screen, against a local Exchange
 * server. The FromStart helpers sign in, select menu items, tap rows, take the next intent an
 * activity started and build the activity it names. Each page is therefore built from the intent
 * its parent launched. The server runs inside try/finally, so it is stopped even when an assertion
 * fails.
 */
package com.lormevio.notate.fragment

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.activity.SettingsDetailsActivity
import com.lormevio.notate.activity.SettingsListActivity
import com.lormevio.notate.activity.SourceWebViewActivity
import com.lormevio.notate.data.storage.userpreferences.UserPreferencesStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import standin.exchange.ExchangeStandIn

/** The settings menu: the sections, the general page's switches and acknowledgements, the contacts page, feedback. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsHubTest {

    @Test
    fun theMenuOpensTheSettingsSectionsAndTheirPages() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            val folders = FromStart.signIn(server)
            folders.onOptionsItemSelected(FromStart.menu(folders).findItem(R.id.mi_settings))
            // The settings list activity is kept, and the later taps on it open the other sections
            // from the same list.
            val list = FromStart.open(FromStart.next(folders), SettingsListActivity::class.java)

            FromStart.tap(list, "Other settings")
            val general = FromStart.open(FromStart.next(list), SettingsDetailsActivity::class.java)
            // The expected version text is written in full, so a change to the app's version name
            // changes this assertion.
            assertEquals("Version 1.0.1", general.findViewById<TextView>(R.id.tv_version)!!.text.toString())
            // One click is expected to leave sharing off. The value is read through a new
            // UserPreferencesStorage, so the click must have stored it, not just flipped the
            // switch.
            general.findViewById<SwitchCompat>(R.id.switch_share_attachments)!!.performClick()
            assertFalse(UserPreferencesStorage(general).isAttachmentsSharingEnabled)
            FromStart.tap(general, "Acknowledgements")
            FromStart.open(FromStart.next(general), SourceWebViewActivity::class.java)

            // FromStart.next(list) reads the list's next started intent, which is now the one from
            // the Contacts tap.
            FromStart.tap(list, "Contacts")
            val contacts = FromStart.open(FromStart.next(list), SettingsDetailsActivity::class.java)
            assertNotNull(contacts.findViewById(R.id.rv_languages))

            // The feedback button on the list page is only checked to start a chooser.
            list.findViewById<android.view.View>(R.id.send_feedback)!!.performClick()
            assertEquals(Intent.ACTION_CHOOSER, FromStart.next(list).action)
        } finally {
            server.stop()
        }
    }
}
