/*
 * Tests Exchange sync by signing in through the UI and running the services the app starts,
 * against an ExchangeStandIn server and a CloudSharingStandIn server that @Before starts. The
 * sharing server's URL is published through a system property for the app to read.
 * runStartedServices keeps one instance per service class in running, feeds each queued start to
 * that instance, and idles each service's worker looper and then the main thread. It repeats for
 * up to three rounds so that starts made during one round are handled in the next. serverNotebook
 * creates server data with the app's own EWS client. openNotebook signs in, syncs, and opens the
 * named notebook. @After destroys the running services before stopping both servers.
 */
package com.lormevio.notate.service.sync

import android.app.Service
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.fenrobex.ews.EWS
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.activity.SettingsListActivity
import com.lormevio.notate.activity.SignedIn
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.activity.NotesActivity
import com.lormevio.notate.activity.SettingsDetailsActivity
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.sync.SyncManager
import com.lormevio.notate.model.Credential
import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBFolder
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.util.ReflectionHelpers
import standin.exchange.ExchangeStandIn
import standin.sharing.CloudSharingStandIn
import java.io.File
import java.net.URL

/** Exchange sync as the app starts it after sign-in: the sync services run against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SyncTest {
    private val EMAIL = "alice@example.test"
    /**
     * A getter, so each read takes the Kodein container of the application built for the running
     * test.
     */
    private val app get() = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct
    private var server = ExchangeStandIn("alice", "secret", EMAIL)
    private val sharing = CloudSharingStandIn()
    /**
     * Keyed by class name, so a second start of the same class reaches the instance already
     * created, as it would on a device.
     */
    private val running = HashMap<String, Service>()

    @Before fun start() {
        server.start(0)
        sharing.start(0)
        // The app reads the sharing server's address from this property, so it must be set before
        // sign-in.
        System.setProperty(CloudSharingStandIn.SETTING, sharing.url)
    }

    @After fun stop() {
        // Services are destroyed before the servers stop, so their shutdown can still reach them.
        running.values.forEach { it.onDestroy() }
        System.clearProperty(CloudSharingStandIn.SETTING)
        sharing.stop()
        server.stop()
    }

    /** Runs the services the app starts, one instance per class as the system keeps them, until their work is done. */
    private fun runStartedServices() {
        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Three rounds handle chains of starts; a round that begins with an empty queue ends the
        // loop at once.
        for (round in 1..3) {
            var intent: Intent? = started.nextStartedService ?: return
            while (intent != null) {
                val name = intent.component!!.className
                @Suppress("UNCHECKED_CAST")
                running.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>).create().get() }
                    .onStartCommand(intent, 0, round)
                intent = started.nextStartedService
            }
            for (service in running.values) {
                // A SyncServiceHandler exposes its worker thread's looper. Any other service must
                // keep a Looper in a field named mServiceLooper, read by reflection.
                val worker = if (service is SyncServiceHandler) service.thread.looper
                    else ReflectionHelpers.getField<Looper>(service, "mServiceLooper")
                // Idling the worker loopers runs the work that the start commands queued there.
                shadowOf(worker).idle()
            }
            SignIn.idle()
        }
    }

    /** A notebook with a note in it (and a file attached, if named), made on the server by another device with the app's own EWS client. */
    private fun serverNotebook(name: String, note: String, attachment: String? = null) {
        // The HTTP repository and the file storage are taken from the app's container, with a
        // credential pointing at the test server.
        val ews = EWS(app.instance(), app.instance(), ExchangeCredential(URL(server.url), Credential(EMAIL, "alice", "secret")), Dispatchers.IO)
        // The first sticky-note folder that the server lists under "notes" becomes the parent of
        // the new notebook.
        val notes = ews.getFolders("notes").result!!.getFolderList(FolderClass.StickyNote)[0].id
        val folder = ews.createFolder(name, notes.f1_id, notes.f2_changeKey, FolderClass.StickyNote.toString()).result!!.folderId
        // The note's text goes in both as the HTML body and as the subject, which the list shows.
        val item = ews.createNote(folder, "HTML", "<p>$note</p>", "0.0", "0.0", null, false, note).result!!.itemId
        // The attached file's content is the note text, written to a temp file first.
        if (attachment != null) ews.createAttachment(item, File.createTempFile("file", ".txt").apply { writeText(note) }, attachment, "text/plain", "FILE1")
    }

    /** Signs in, lets the sync run, and opens the notebook from the folders screen's list. */
    private fun openNotebook(name: String): NotesActivity {
        val folders = SignIn.folders(server)
        // Runs the sync that sign-in starts, so that server notebooks reach the folders list.
        runStartedServices()
        val list = folders.findViewById<android.widget.ListView>(R.id.nt__folders_list)!!
        var position = -1
        SignIn.until("the notebook is listed") {
            // Sets position to the matching NBFolder row, or -1 while the row is absent.
            position = (0 until list.adapter.count).indexOfFirst { (list.adapter.getItem(it) as? NBFolder)?.name == name }
            position >= 0
        }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        // The item click starts NotesActivity, which is built from that intent.
        return Robolectric.buildActivity(NotesActivity::class.java, SignIn.next(folders, NotesActivity::class.java)).setup().get()
    }

    @Test
    @Config(application = LicensedNotateApp::class)
    fun notebooksAndNotesOnTheServerComeDownIntoTheLists() {
        serverNotebook("Groceries", "Milk")

        val notes = openNotebook("Groceries")

        // Searches every TextView in the window, so the note passes wherever the list shows it.
        SignIn.until("the note is listed") { SignIn.views(notes.window.decorView, TextView::class.java).any { it.text.toString() == "Milk" } }
    }

    @Test
    @Config(application = LicensedNotateApp::class)
    fun aNoteMadeInTheAppGoesUp() {
        // SignedIn has its own server, which the finally block stops.
        val user = SignedIn()
        try {
            val folders = user.folders()
            runStartedServices()
            val notes = user.notes(folders, FolderType.NOTES_ALL)
            // clickMenuItem returns true only if the menu item was found and handled.
            assertTrue(shadowOf(notes).clickMenuItem(R.id.mi_new_note))
            user.type(user.next(notes), "milk")
            // This second run pushes the new note up.
            runStartedServices()

            // Subjects are trimmed before comparing, so surrounding whitespace does not count.
            assertEquals(listOf("milk"), user.server.mailbox(EMAIL).subjects("notes").map { it.trim() })
        } finally {
            user.server.stop()
        }
    }

    @Test
    @Config(application = LicensedNotateApp::class)
    fun anEditOnBothSidesIsMarkedAsAConflict() {
        serverNotebook("Groceries", "Milk")
        val notes = openNotebook("Groceries")
        val list = notes.findViewById<android.widget.ListView>(android.R.id.list)!!
        SignIn.until("the note is listed") { list.adapter.count == 1 }
        val noteId = list.adapter.getItemId(0)
        // The server-side edit is made after the first sync, so the device's copy is now stale.
        server.mailbox(EMAIL).renameItem("Milk", "Milk and eggs")

        // Meanwhile the user edits the note on the device.
        val user = SignedIn()
        // Only its next and type helpers are used, so its own server is stopped at once.
        user.server.stop()
        list.performItemClick(list.adapter.getView(0, null, list), 0, noteId)
        user.type(user.next(notes), " and bread")
        // This sync sees the server rename and the local edit together, which must mark the note
        // as conflicted.
        runStartedServices()

        assertTrue(app.instance<SyncManager>().isConflicted(app.instance<SupportNotesRepository>().getNoteById(noteId)))
    }

    @Test
    @Config(application = LicensedNotateApp::class)
    fun anAttachmentFromTheServerIsKeptAcrossSyncs() {
        serverNotebook("Groceries", "Milk", attachment = "list.txt")
        val notes = openNotebook("Groceries")
        val list = notes.findViewById<android.widget.ListView>(android.R.id.list)!!
        SignIn.until("the note is listed") { list.adapter.count == 1 }
        // A lambda, so each call reads the note fresh from the repository and sees its state after
        // the sync.
        val note = { app.instance<SupportNotesRepository>().getNoteById(list.adapter.getItemId(0)) }
        val attachment = note().getAttachments().single()
        server.mailbox(EMAIL).renameItem("Milk", "Milk and eggs")

        // A manual sync pulls down the renamed note.
        shadowOf(notes).clickMenuItem(R.id.mi_sync)
        runStartedServices()

        assertEquals("Milk and eggs", note().name)
        assertEquals(attachment.id, note().getAttachments().single().id) // not deleted and downloaded again
    }

    /**
     * Has no licensed application config, unlike the other tests.
     */
    @Test
    fun withoutALicenceNothingComesDown() {
        serverNotebook("Groceries", "Milk")
        SignIn.folders(server)

        runStartedServices()

        val notebook = app.instance<SupportExchangeAccountRepository>().getEWSNotebook()!!
        // The server notebook must be missing from the UI folders of the account's notebook.
        assertTrue(app.instance<SupportFoldersRepository>().getNotesFoldersForUI(notebook.id).none { it.name == "Groceries" })
    }

    @Test
    @Config(application = LicensedNotateApp::class)
    fun aChangedPasswordSendsTheUserToTheExchangeSettings() {
        val folders = SignIn.folders(server)
        runStartedServices()
        // The password changes on the server: it restarts on its address with the new one.
        val port = URL(server.url).port
        server.stop()
        // Assigning the field lets @After stop this new server.
        server = ExchangeStandIn("alice", "changed", EMAIL).apply { start(port) }

        shadowOf(folders).clickMenuItem(R.id.mi_sync)
        runStartedServices()

        // Expects the failed sync to start the settings list from folders, and the settings list
        // to start the Exchange details screen in turn.
        val settings = Robolectric.buildActivity(SettingsListActivity::class.java, SignIn.next(folders, SettingsListActivity::class.java)).setup().get()
        SignIn.next(settings, SettingsDetailsActivity::class.java)
    }
}
