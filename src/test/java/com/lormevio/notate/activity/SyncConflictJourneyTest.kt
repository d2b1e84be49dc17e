package com.lormevio.notate.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.fenrobex.ews.EWS
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.model.Credential
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.view.MyCustomEditText
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.exchange.ExchangeStandIn
import java.net.URL

/** From the start, with sync: conflicts between the app and the server resolved by the user; the account e-mail corrected. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LicensedNotateApp::class)
class SyncConflictJourneyTest {
    private val EMAIL = "alice@example.test"
    private val app = SignedIn()
    private val account get() = app.get<SupportExchangeAccountRepository>().getEWSNotebook()!!
    private val folders get() = app.get<SupportFoldersRepository>().getNotesFoldersForUI(account.id)
    private var server: ExchangeStandIn? = null

    @After
    fun stop() {
        app.server.stop()
        server?.stop()
    }

    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Job 8: the account's address changed on the server; the sync's e-mail error asks for it, and the sync then runs with it. */
    @Test
    fun correctTheEmailAfterAnEmailError() {
        val screen = app.folders()
        val port = URL(app.server.url).port
        app.server.stop()
        server = ExchangeStandIn("alice@example.test", "secret", "alice@new.example.test").apply { start(port) } // the sign-in name stays

        shadowOf(screen).clickMenuItem(R.id.mi_sync)
        SignIn.runServices("the e-mail is asked for") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<View>(R.id.nt__edit_text) != null }
        app.nameDialog("alice@new.example.test")
        app.addNotebook(screen, "Work") // the sync runs again with the corrected address
        assertEquals("alice@new.example.test", account.externalEmail)
    }
}
