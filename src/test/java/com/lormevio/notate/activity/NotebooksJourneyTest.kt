package com.lormevio.notate.activity

import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber
import java.util.concurrent.CountDownLatch

/** From the start: the folders screen's notebooks (edit mode: add, rename, delete) and its fixed filters. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotebooksJourneyTest {
    private val app = SignedIn()
    private val account get() = app.get<SupportExchangeAccountRepository>().getEWSNotebook()!!
    private val notebooks get() = app.get<SupportFoldersRepository>().getNotesFoldersForUI(account.id).map { it.name }

    @After
    fun stop() = app.server.stop()

    @Test
    fun createANotebook() {
        val folders = app.folders()
        app.editMode(folders)
        val list = app.folderList(folders)
        val add = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<View>(R.id.tv_fm_item_add_new) }
            .last { it != null && it.visibility == View.VISIBLE }
        add!!.performClick()
        app.idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = dialog.findViewById<EditText>(R.id.nt__edit_text)!!
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
        assertNotNull(name.error) // an empty name is refused, the dialog stays
        assertTrue(dialog.isShowing)

        name.setText("Work")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle(1000)
        assertFalse(dialog.isShowing)
        assertTrue(app.get<SupportFoldersRepository>().folderExists(account.id, "Work", FolderClass.StickyNote))
    }

    private fun rowButton(folders: FoldersActivity, name: String, button: Int) {
        app.editMode(folders) // edit mode ends when its action bar closes
        val list = app.folderList(folders)
        list.adapter.getView(app.notebook(folders, name), null, list).findViewById<View>(button)!!.performClick()
        app.idle()
    }

    private val mailbox get() = app.server.mailbox("alice@example.test")

    /** A notebook made once the sign-in's sync is done goes to the server by its own sync. */
    @Test
    @Config(application = LicensedNotateApp::class)
    fun aNotebookMadeLaterIsSynced() {
        val folders = app.folders()
        app.settled("the sign-in's sync is done")
        app.addNotebook(folders, "Work")
        assertTrue("Work" in mailbox.folderNames())
    }

    /** A notebook renamed while a sync goes through its notes keeps the new name, and the next sync takes it to the server. */
    @Test
    @Config(application = LicensedNotateApp::class)
    fun renameANotebookWhileItsNotesSync() {
        val folders = app.folders()
        app.settled("the sign-in's sync is done")
        val inItems = CountDownLatch(1)
        val go = CountDownLatch(1)
        val hold = object : Timber.Tree() { // the sync waits where it starts on the notebook's notes, holding the notebook as it read it
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("syncItemsHierarchy() -> { name: Work,") && inItems.count > 0) { inItems.countDown(); go.await() }
            }
        }
        Timber.plant(hold)
        try {
            app.addNotebook(folders, "Work", done = false)
            app.settle("a sync is in the notebook's notes") { inItems.count == 0L }
            rowButton(folders, "Work", R.id.ib_fm_item_edit)
            app.nameDialog("Office")
            app.settle("the rename is stored") { "Office" in notebooks }
        } finally {
            go.countDown()
            Timber.uproot(hold)
        }
        app.settled("the syncs are done")
        shadowOf(folders).clickMenuItem(R.id.mi_sync)
        app.settle("the new name is on the server") { "Office" in mailbox.folderNames() }
        assertFalse("Work" in mailbox.folderNames())
    }

    /** A notebook is renamed and deleted (its note goes to the trash); the fixed filters list the right notes. */
    @Test
    @Config(application = LicensedNotateApp::class)
    fun renameAndDeleteANotebookAndBrowseTheFilters() {
        val folders = app.folders()
        app.addNotebook(folders, "Work")
        rowButton(folders, "Work", R.id.ib_fm_item_edit)
        app.nameDialog("Office")
        app.synced("Office")
        assertFalse("Work" in notebooks)

        app.newNote(app.notes(folders, FolderType.NOTES_ALL), "unfiled")
        app.newNote(app.openNotebook(folders, "Office"), "office")

        app.settled("the syncs are done") // a notebook is not deleted while its notes sync
        rowButton(folders, "Office", R.id.ib_fm_item_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        SignIn.runServices("the notebook is deleted") { "Office" !in notebooks }

        assertEquals(listOf("unfiled"), app.listed(app.notes(folders, FolderType.NOTES_ALL)))
        assertEquals(listOf("unfiled"), app.listed(app.notes(folders, FolderType.NOTES_UNFILED)))
        assertEquals(listOf<String>(), app.listed(app.notes(folders, FolderType.NOTES_FAVOURITES)))
        assertEquals(listOf("unfiled"), app.listed(app.notes(folders, FolderType.NOTES_RECENT))) // a trashed note is not recent
        assertEquals(listOf("office"), app.listed(app.notes(folders, FolderType.NOTES_TRASH)))
    }
}
