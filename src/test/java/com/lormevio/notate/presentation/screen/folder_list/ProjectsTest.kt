/*
 * Drives the Tasks tab's filter list through the SignIn and FromStart helpers, reading Room
 * through the app's Kodein graph and the server through the mailbox. Each step is checked both in
 * the list and on the server.
 */
package com.lormevio.notate.presentation.screen.folder_list

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.lormevio.notate.FromStart
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.SyncStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.exchange.ExchangeStandIn

/** The Tasks tab lists the filters; a new project is checked, stored (its dialog outliving a rotation), synced and listed, then renamed and deleted. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LicensedNotateApp::class)
class ProjectsTest {
    @Test
    fun aProjectIsCreatedRenamedAndDeleted() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            val screen = SignIn.folders(server)
            // A var, because rotation rebuilds the screen and the list has to be fetched again.
            var list = SignIn.tasksTab(screen)
            // header, All, Unfiled, This week, Completed, Trash, the smart projects' and the projects' headers
            assertEquals(8, list.adapter.count)
            // Row 7 is the projects header, and its add button opens the naming dialog.
            list.adapter.getView(7, null, list).findViewById<View>(R.id.tv_fm_item_add_new)!!.performClick()
            SignIn.idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val name = SignIn.views(dialog.window!!.decorView, EditText::class.java).single()
            // Confirming with an empty name sets an error on the field instead of creating a
            // project.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.filemanager_the_project_name_cant_be_empty), name.error.toString())
            // FromStart.rotate returns the rebuilt screen, and its tab list replaces the old one.
            list = SignIn.tasksTab(FromStart.rotate(screen)) // the dialog comes back with the screen
            val rebuilt = ShadowDialog.getLatestDialog() as AlertDialog
            // The dialog after rotation is a new instance, so it must be read again before typing.
            assertNotSame(dialog, rebuilt)
            val typed = SignIn.views(rebuilt.window!!.decorView, EditText::class.java).single()
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.create_project_hint), typed.hint.toString())
            typed.setText("Garden")
            rebuilt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            val kodein = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct
            val notebook = kodein.instance<SupportExchangeAccountRepository>().getEWSNotebook()!!
            val folders = kodein.instance<SupportFoldersRepository>()
            // A non-null externalId shows the server has the project, not just Room.
            SignIn.runServices("the project is on the server") { folders.getTasksFoldersForUI(notebook.id).any { it.name == "Garden" && it.externalId != null } }
            // the sync that made it goes on with the project's items and writes the project back when done: a rename before that is lost
            val settled = System.currentTimeMillis() + 3000
            // The project's row is expected at index 8, after the eight fixed rows. The time check
            // keeps the rename below at least 3000 ms after the server first had the project.
            SignIn.runServices("the project is listed, synced") { System.currentTimeMillis() > settled && list.adapter.count == 9 && (list.adapter.getItem(8) as NBFolder).syncStatus == SyncStatus.SYNCED }
            assertEquals("Garden", (list.adapter.getItem(8) as NBFolder).name)
            val mailbox = server.mailbox("alice@example.test")
            assertTrue("Garden" in mailbox.folderNames())

            // long press: edit mode; the row's edit button renames, its delete button deletes
            list.onItemLongClickListener.onItemLongClick(list, null, 8, 8)
            // The long press put the list in edit mode, which gives each row its edit and delete
            // buttons.
            list.adapter.getView(8, null, list).findViewById<View>(R.id.ib_fm_item_edit)!!.performClick()
            SignIn.idle()
            val rename = ShadowDialog.getLatestDialog() as AlertDialog
            // If this fails, the message includes the latest toast text to show what the app
            // reported instead.
            assertNotSame("no rename dialog: " + ShadowToast.getTextOfLatestToast(), dialog, rename)
            SignIn.views(rename.window!!.decorView, EditText::class.java).single().setText("Orchard")
            rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Both names are checked, so a copy left under the old name fails the wait.
            SignIn.runServices("the new name is on the server") { "Orchard" in mailbox.folderNames() && "Garden" !in mailbox.folderNames() }
            // Row 8 must show the new name and be SYNCED again.
            SignIn.runServices("the new name is listed, synced") { (list.adapter.getItem(8) as NBFolder).let { it.name == "Orchard" && it.syncStatus == SyncStatus.SYNCED } }

            // The delete button of the same row, confirmed through the dialog that follows.
            list.adapter.getView(8, null, list).findViewById<View>(R.id.ib_fm_item_delete)!!.performClick()
            SignIn.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            SignIn.runServices("the project is deleted on the server") { "Orchard" !in mailbox.folderNames() }
            // Back to the eight fixed rows, and Room's task folders no longer hold the project.
            SignIn.until("the project is gone") { list.adapter.count == 8 && folders.getTasksFoldersForUI(notebook.id).none { it.name == "Orchard" } }
        } finally {
            server.stop()
        }
    }
}
