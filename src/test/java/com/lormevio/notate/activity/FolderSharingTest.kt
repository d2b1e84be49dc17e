/*
 * Tests notebook sharing against a local Exchange server with three accounts and a local cloud
 * sharing server, in an app whose licence permits syncing. Notebooks are made on the server
 * through the app's own EWS client, as another device would make them. After sign-in, the started
 * sync services run until the notebook's row is listed with an external id. The row menu, the
 * sharing screen and the pending-share dialogs are then driven by taps. Results are checked on
 * both sides: Exchange folder permissions through the server's mailbox, and share records through
 * CloudSharingAPI.
 */
package com.lormevio.notate.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import com.lormevio.notate.model.Person
import com.tokenautocomplete.TokenCompleteTextView
import org.robolectric.shadows.ShadowDialog
import android.view.View
import androidx.appcompat.widget.Toolbar
import android.widget.ListView
import com.fenrobex.ews.EWS
import com.lormevio.notate.FromStart
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.fenrobex.ews.requests.impl.support.EWSId
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.model.Credential
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.service.ews.sharing.CloudSharingAPI
import com.lormevio.notate.view.ContactsCompletionView
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import standin.exchange.ExchangeStandIn
import standin.sharing.CloudSharingStandIn
import java.net.URL

/** Sharing a notebook from the folders screen's row menu: Exchange permissions plus the cloud sharing service. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LicensedNotateApp::class)
class FolderSharingTest {
    private val ALICE = "alice@example.test"
    private val BOB = "bob@example.test"
    /**
     * Defined as a getter, so every use resolves from the application of the running test, and
     * each test gets a new application.
     */
    private val app get() = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct
    /**
     * Alice is the account signed in by default. Bob and Carol exist so their addresses can be
     * suggested and shared with, and Bob signs in for the accepting test.
     */
    private val server = ExchangeStandIn("alice", "secret", ALICE).apply {
        addAccount("bob", "secret", "bob@example.test")
        addAccount("carol", "secret", "carol@example.test")
        start(0)
    }
    /**
     * The server's url is published under the system property SETTING for the whole test, and stop
     * clears it.
     */
    private val sharing = CloudSharingStandIn().apply {
        start(0)
        System.setProperty(CloudSharingStandIn.SETTING, url)
    }

    /**
     * Clears the property first, then stops the sharing server and the Exchange server.
     */
    @After fun stop() {
        System.clearProperty(CloudSharingStandIn.SETTING)
        sharing.stop()
        server.stop()
    }

    /** A notebook on the server, made by another device of [email] with the app's own EWS client; returns its id. */
    private fun serverNotebook(name: String, email: String = ALICE): EWSId {
        // The first sticky-note folder the server lists under notes becomes the parent, and the
        // new folder's EWSId is returned.
        val ews = ews(email)
        val notes = ews.getFolders("notes").result!!.getFolderList(FolderClass.StickyNote)[0].id
        return ews.createFolder(name, notes.f1_id, notes.f2_changeKey, FolderClass.StickyNote.toString()).result!!.folderId
    }

    private fun ews(email: String) =
        EWS(app.instance(), app.instance(), ExchangeCredential(URL(server.url), Credential(email, email.substringBefore('@'), "secret")), Dispatchers.IO)

    /** Signs in, lets the started sync bring the notebook into the folders list, and returns the list's row of it. */
    private fun row(folders: FoldersActivity, name: String): View {
        // position is updated on every pass. The wait ends once the named notebook is in the
        // adapter and has an externalId, which shows it has synced from the server. A fresh row
        // view is then built for it.
        val list = folders.findViewById<ListView>(R.id.nt__folders_list)!!
        var position = -1
        SignIn.runServices("$name is listed") {
            position = (0 until list.adapter.count).indexOfFirst { (list.adapter.getItem(it) as? NBFolder)?.name == name }
            position >= 0 && (list.adapter.getItem(position) as NBFolder).externalId != null
        }
        return list.adapter.getView(position, null, list)
    }

    /** Types into the recipients field and picks the suggestion the server resolved. */
    private fun addRecipient(screen: FolderSharingActivity, typed: String, email: String) {
        // Typing a prefix starts the lookup. The wait ends when a TextView with the full address
        // appears, and tapping that text adds the token.
        screen.findViewById<ContactsCompletionView>(R.id.shareWithCompletionView)!!.append(typed)
        SignIn.until("$email is suggested") { FromStart.find(screen.window.decorView) { it is android.widget.TextView && it.text.toString() == email } != null }
        FromStart.tap(screen, email)
        SignIn.idle()
    }

    /**
     * Returns null when the row has no menu button, which is what the policy test expects.
     */
    private fun menuButton(row: View) = FromStart.find(row) { it.id == R.id.ib_fm_item_menu }

    /** Taps the item of the row menu that shows. */
    private fun popupItem(id: Int) {
        // The row menu opens as a popup window. Its list is searched for the item with a matching
        // id, and first throws if there is none.
        val list = FromStart.find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView) { it is ListView } as ListView
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        SignIn.idle()
    }

    /** Taps an item of the sharing screen's own toolbar. */
    private fun toolbarItem(screen: FolderSharingActivity, id: Int) {
        // performIdentifierAction returns false when the toolbar menu has no such item, and the
        // assert then fails.
        assertTrue(screen.findViewById<Toolbar>(R.id.dialog_toolbar)!!.menu.performIdentifierAction(id, 0))
        SignIn.idle()
    }

    /** Taps the recipient's token in the field, as a finger on it would. */
    private fun tapToken(field: ContactsCompletionView, email: String) {
        // The touch point sits just inside the token's top-left corner: padding, plus the x of the
        // span's start in the layout, plus the top of its line, each plus 1. Only an ACTION_UP is
        // sent, straight to onTouchEvent.
        val text = field.text!!
        val span = text.getSpans(0, text.length, TokenCompleteTextView.TokenImageSpan::class.java).first { (it.token as Person).email == email }
        val layout = field.layout
        val start = text.getSpanStart(span)
        val x = field.totalPaddingLeft + layout.getPrimaryHorizontal(start) + 1
        val y = field.totalPaddingTop + layout.getLineTop(layout.getLineForOffset(start)) + 1f
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        SignIn.idle()
    }

    @Test
    fun shareANotebookWithTwoColleaguesThenUnshareOne() {
        // f1_id is the notebook's id in the share records read below.
        val id = serverNotebook("Plans").f1_id
        val folders = FromStart.signIn(server)
        menuButton(row(folders, "Plans"))!!.performClick()
        popupItem(R.id.action_share_folder)
        val screen = FromStart.open(FromStart.next(folders), FolderSharingActivity::class.java)
        SignIn.until("the add screen shows") { screen.findViewById<View>(R.id.shareWithCompletionView) != null }
        addRecipient(screen, "bo", "bob@example.test")
        addRecipient(screen, "ca", "carol@example.test")
        toolbarItem(screen, R.id.action_sharing_done)
        // Done is complete once the pending field lists two tokens; only then are the two sides
        // checked.
        SignIn.until("the share is made") { screen.findViewById<ContactsCompletionView>(R.id.pendingCompletionView)?.objects?.size == 2 }

        val api = CloudSharingAPI(app.instance())
        // Returns the addresses in Alice's active share records for the notebook, or null when the
        // service reports none.
        fun sharedWith() = api.getFolderSharedByMe(ALICE, id, FolderClass.StickyNote.shareType())?.activeShareRecord?.map { it.email }
        // Both sides must agree: the Exchange folder's permitted users and the cloud share
        // records.
        assertEquals(listOf("bob@example.test", "carol@example.test"), server.mailbox(ALICE).permittedUsers("Plans"))
        assertEquals(listOf("bob@example.test", "carol@example.test"), sharedWith())

        // Tapping Carol's token opens a dialog whose delete button removes her. The wait polls the
        // cloud service until only Bob is left, and Exchange must then match.
        tapToken(screen.findViewById(R.id.pendingCompletionView)!!, "carol@example.test")
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.deleteButton)!!.performClick()
        SignIn.until("carol is unshared") { sharedWith() == listOf("bob@example.test") }
        assertEquals(listOf("bob@example.test"), server.mailbox(ALICE).permittedUsers("Plans"))
    }

    @Test
    fun theSharingPolicyTurnedOffHidesTheRowMenu() {
        serverNotebook("Plans")
        // With allowSharing false in the managed restrictions, the row still syncs in but has no
        // menu button.
        val folders = FromStart.signIn(server, Bundle().apply { putBoolean("allowSharing", false) })
        assertNull(menuButton(row(folders, "Plans")))
    }

    @Test
    fun aColleagueAcceptsOneShareAndDeclinesAnother() {
        val api = CloudSharingAPI(app.instance())
        // For each name, Alice's side makes the notebook, grants Bob permission on it, and records
        // the share in the cloud service for Bob.
        val ids = listOf("Plans", "Budget").map { name ->
            serverNotebook(name).run { // Alice shares it from another device, as the sharing screen does
                ews(ALICE).updateFolderPermissions(listOf(Person(BOB, BOB)), f1_id, f2_changeKey)
                api.createSharedFolder(f1_id, ALICE, BOB, FolderClass.StickyNote.shareType())
                f1_id
            }
        }
        // Bob signs in, and row waits until both shared notebooks are listed and synced.
        val folders = FromStart.signIn(server, email = BOB)
        row(folders, "Plans")
        row(folders, "Budget")

        answer(folders, "Plans", AlertDialog.BUTTON_POSITIVE) // accept
        // Accepting leaves Bob's share record in place, no longer pending. Declining removes it,
        // and Alice's record for Budget then lists Bob among those who declined.
        SignIn.until("Plans is accepted") { api.getFolderSharedWithMe(BOB, ids[0], "notes")?.isPending == false }
        answer(folders, "Budget", AlertDialog.BUTTON_NEGATIVE) // decline
        SignIn.until("Budget is declined") { api.getFolderSharedWithMe(BOB, ids[1], "notes") == null }
        assertEquals(listOf(BOB), api.getFolderSharedByMe(ALICE, ids[1], "notes")!!.declinedShareRecord.map { it.email })
        // On Bob's device, Plans is kept as accepted, and Budget is gone from his notebook
        // folders.
        val account = app.instance<SupportExchangeAccountRepository>().getEWSNotebook()!!.id
        val local = app.instance<SupportFoldersRepository>().getNotesFoldersForUI(account).map { it.name to it.isShareAccepted }
        assertTrue(("Plans" to true) in local && local.none { it.first == "Budget" })
    }

    /** Taps the pending shared notebook in the folders list and answers the dialog it shows. */
    private fun answer(folders: FoldersActivity, name: String, button: Int) {
        val list = folders.findViewById<ListView>(R.id.nt__folders_list)!!
        // first throws if the named notebook is not listed. The latest dialog is the one the tap
        // showed, and it is answered with the given button.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? NBFolder)?.name == name }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        SignIn.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }
}
