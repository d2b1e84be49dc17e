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
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /** A note and a notebook changed on both sides; the note keeps the local copy, the notebook takes the server's. */
    @Test
    fun resolveConflicts() {
        val screen = app.folders()
        val all = app.notes(screen, FolderType.NOTES_ALL)
        app.newNote(all, "Milk")
        app.addNotebook(screen, "Groceries")
        val list = app.noteList(all)
        val noteId = list.adapter.getItemId(0)
        val notes = app.get<SupportNotesRepository>()
        SignIn.runServices("the note is synced") { notes.getNoteById(noteId).syncStatus == SyncStatus.SYNCED }

        // Another device changes both on the server.
        app.server.mailbox(EMAIL).renameItem(notes.getNoteById(noteId).name, "Milk and eggs")
        val groceries = folders.single { it.name == "Groceries" }
        EWS(app.get(), app.get(), ExchangeCredential(URL(app.server.url), Credential(EMAIL, "alice", "secret")), Dispatchers.IO)
            .updateFolder("Food", groceries.externalId, groceries.externalChangeKey, EMAIL, false)

        // Meanwhile the user edits the note and renames the notebook.
        list.performItemClick(list.adapter.getView(0, null, list), 0, noteId)
        app.type(app.next(all), " and bread")
        app.returnTo(all)
        app.editMode(screen)
        val folderList = app.folderList(screen)
        folderList.adapter.getView(app.notebook(screen, "Groceries"), null, folderList).findViewById<View>(R.id.ib_fm_item_edit)!!.performClick()
        app.idle()
        app.nameDialog("Shopping")
        val sync = app.get<SyncManager>()
        SignIn.runServices("both are in conflict") {
            sync.isConflicted(notes.getNoteById(noteId)) && folders.any { it.name == "Shopping" && sync.isConflicted(it) }
        }

        list.performItemClick(list.adapter.getView(0, null, list), 0, noteId) // the note opens the conflict dialog, not the editor
        app.idle()
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // the local copy: it opens in the editor, to go up again
        app.next<EditorActivity>(all)
        assertFalse(sync.isConflicted(notes.getNoteById(noteId)))
        assertTrue(notes.getNoteById(noteId).body.data.contains("bread")) // the local text stays

        val position = app.notebook(screen, "Shopping")
        folderList.performItemClick(folderList.adapter.getView(position, null, folderList), position, folderList.adapter.getItemId(position))
        app.idle()
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick() // the server's copy
        app.synced("Food")
    }

    /** The account's address changed on the server; the sync's e-mail error asks for it, and the sync then runs with it. */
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
