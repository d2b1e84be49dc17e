/*
 * Three tests each build a SignedIn, which starts the server, and reach the folders screen. Each
 * then adds a smart folder through its dialog, opened by tapping the row's visible text. Each
 * polls until the new row shows, opens it and reads the listed items back through the repositories
 * by id, enters edit mode by long press, edits, and deletes. Notes and tasks are put straight into
 * the repositories, not typed in the UI. The row helper finds a list row by its exact title, and
 * every test stops the server in finally.
 */
package com.lormevio.notate.app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lormevio.notate.FromStart
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.activity.NotesActivity
import com.lormevio.notate.activity.SignedIn
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.fragment.TasksFragment
import com.lormevio.notate.model.FilterDate
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.Importance
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.TaskStatus
import com.lormevio.notate.sync.SyncManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** Smart notebooks (Notes tab) and smart projects (Tasks tab), from the folders screen: made, opened, edited, deleted. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SmartNotebookDialogTest {

    /** A smart notebook lists the notes its text filter picks; edited to favourites only, fewer; deleted, it's gone. */
    @Test
    fun aSmartNotebookIsOpenedEditedAndDeleted() {
        val app = SignedIn()
        try {
            val folders = app.folders()
            // The notes go into the account's root note folder. Only the last createNote argument
            // differs between "Milk list" (true) and "Milk plan" (false), and only "Milk list" is
            // expected once favourites-only is set, so the test relies on that argument marking a
            // favourite.
            val root = app.get<SupportFoldersRepository>().getRootFolder(app.get<SupportExchangeAccountRepository>().getEWSNotebook()!!.id, FolderClass.StickyNote)
            val notes = app.get<SupportNotesRepository>()
            notes.createNote(root.id, "Milk list", false, true)
            notes.createNote(root.id, "Milk plan", false, false)
            notes.createNote(root.id, "Bread", false, true)

            FromStart.tap(folders, "Add smart notebook")
            app.idle()
            var dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            // The positive button is pressed with the name still empty; the dialog must stay open.
            assertTrue(dialog.isShowing) // an empty name is refused
            dialog.findViewById<EditText>(R.id.editNotebookName)!!.setText("Milk")
            // The filter is lower-case "milk" while both titles start with "Milk", so both are
            // expected to match; "Bread" is not.
            dialog.findViewById<EditText>(R.id.editFilterText)!!.setText("milk")
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            // Polls, because the new row is not asserted to be there as soon as the dialog closes.
            FromStart.until { row(folders, "Milk") != null }
            assertEquals(listOf("Milk list", "Milk plan"), open(app, folders, "Milk"))

            val list = folders.findViewById<ListView>(R.id.nt__folders_list)!!
            // Calls the long-press listener directly with position 3 and a null view, as
            // SignedIn.editMode does.
            list.onItemLongClickListener.onItemLongClick(list, null, 3, 0) // long press: edit mode
            app.idle()
            // In edit mode a tap on the smart notebook opens its edit dialog, pre-filled with the
            // saved filter, not its notes.
            FromStart.tap(folders, "Milk")
            app.idle()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("milk", dialog.findViewById<EditText>(R.id.editFilterText)!!.text.toString())
            dialog.findViewById<CheckBox>(R.id.checkFilterFav)!!.isChecked = true
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            app.idle()
            assertEquals(listOf("Milk list"), open(app, folders, "Milk"))

            // The row's delete button asks first; its positive button confirms.
            row(folders, "Milk")!!.findViewById<View>(R.id.ib_fm_item_delete)!!.performClick()
            app.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
            FromStart.until { row(folders, "Milk") == null }
            // The repository must hold no note-class smart folders, not just a hidden row.
            assertTrue(app.get<SupportSmartFoldersRepository>().getSmartFoldersForUI(FolderClass.StickyNote).isEmpty())
        } finally {
            app.server.stop()
        }
    }

    /** The edit dialog, recreated by a rotation, still edits its smart notebook under its own title. */
    @Test
    fun theSmartNotebookDialogOutlivesARotation() {
        val app = SignedIn()
        try {
            val folders = app.folders()
            FromStart.tap(folders, "Add smart notebook")
            app.idle()
            var dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.editNotebookName)!!.setText("Milk")
            // Only a name is set, so this smart notebook has an empty filter text.
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            FromStart.until { row(folders, "Milk") != null }
            val list = folders.findViewById<ListView>(R.id.nt__folders_list)!!
            list.onItemLongClickListener.onItemLongClick(list, null, 3, 0) // long press: edit mode
            app.idle()
            FromStart.tap(folders, "Milk")
            app.idle()

            // After the rotation the latest dialog is looked up again. The name and the "update"
            // label show it is still the edit dialog for "Milk", not a fresh add dialog.
            FromStart.rotate(folders)
            app.idle()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Milk", dialog.findViewById<EditText>(R.id.editNotebookName)!!.text.toString())
            assertEquals(folders.getString(R.string.update), dialog.getButton(Dialog.BUTTON_POSITIVE).text.toString())
            dialog.findViewById<CheckBox>(R.id.checkFilterFav)!!.isChecked = true
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            app.idle()
            // single() also fails if the rotation left a second smart notebook behind.
            assertTrue(app.get<SupportSmartFoldersRepository>().getSmartFoldersForUI(FolderClass.StickyNote).single().isFilterFav)
        } finally {
            app.server.stop()
        }
    }

    /** A smart project of high-priority incomplete tasks due tomorrow lists them; edited to one project, fewer; deleted, it's gone. */
    @Test
    fun aSmartProjectIsOpenedEditedAndDeleted() {
        val app = SignedIn()
        try {
            val folders = app.folders()
            val account = app.get<SupportExchangeAccountRepository>().getEWSNotebook()!!
            val projects = app.get<SupportFoldersRepository>()
            val root = projects.getRootFolder(account.id, FolderClass.Task)
            // The project is created straight in the repository under the task root and marked by
            // setSyncingToServer before it is stored. createFolder's result is used as the folder
            // id.
            val garden = projects.createFolder(NBFolder(FolderClass.Task).apply { notebookId = account.id; parentFolderId = root.id; name = "Garden"; app.get<SyncManager>().setSyncingToServer(this) })
            // Now plus 86,400,000 ms is 24 hours ahead. Setting the hour to 12 keeps the due date
            // in the middle of tomorrow whatever the current time of day.
            val tomorrow = Date(System.currentTimeMillis() + 86_400_000L).apply { hours = 12 }
            // Of the five tasks, only "Dig" and "Call" are high, incomplete and due tomorrow.
            // "Seed" is completed, "Rest" is low and "Plan" has no due date.
            task(app, garden, "Dig", Importance.HIGH, tomorrow, TaskStatus.NotStarted)
            task(app, garden, "Seed", Importance.HIGH, tomorrow, TaskStatus.Completed)
            task(app, garden, "Rest", Importance.LOW, tomorrow, TaskStatus.NotStarted)
            task(app, garden, "Plan", Importance.HIGH, null, TaskStatus.NotStarted)
            task(app, root.id, "Call", Importance.HIGH, tomorrow, TaskStatus.NotStarted)

            val tab = SignIn.tasksTab(folders)
            FromStart.tap(folders, "Add smart project")
            app.idle()
            var dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.editNotebookName)!!.setText("Urgent")
            dialog.findViewById<CheckBox>(R.id.checkFilterHighPriority)!!.isChecked = true // incomplete is checked from the start
            // The spinner index comes from the enum ordinal, so this relies on the spinner entries
            // following FilterDate's order.
            dialog.findViewById<Spinner>(R.id.sp_filter_date)!!.setSelection(FilterDate.DUE_DATE.ordinal)
            dialog.findViewById<Spinner>(R.id.sp_filter_due_date_range)!!.setSelection(2) // tomorrow
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            FromStart.until { row(folders, "Urgent") != null }
            // The result is sorted, so the check does not depend on the list's order.
            assertEquals(listOf("Call", "Dig"), openTasks(app, folders, tab, "Urgent"))

            tab.onItemLongClickListener.onItemLongClick(tab, null, 7, 0) // long press: edit mode
            app.idle()
            FromStart.tap(folders, "Urgent")
            app.idle()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // With only Garden chosen, "Call" in the root folder drops out and "Dig" stays.
            dialog.findViewById<Spinner>(R.id.sp_filter_project)!!.setSelection(2) // all tasks, unfiled, Garden
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            app.idle()
            assertEquals(listOf("Dig"), openTasks(app, folders, tab, "Urgent"))

            row(folders, "Urgent")!!.findViewById<View>(R.id.ib_fm_item_delete)!!.performClick()
            app.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
            FromStart.until { row(folders, "Urgent") == null }
            assertTrue(app.get<SupportSmartFoldersRepository>().getSmartFoldersForUI(FolderClass.Task).isEmpty())
        } finally {
            app.server.stop()
        }
    }

    /**
     * createTask takes only folder, name and a flag. The task is therefore read back by the
     * returned id, given importance, due date and status, and written once with updateTask.
     */
    private fun task(app: SignedIn, folderId: Long, name: String, importance: Importance, due: Date?, status: TaskStatus) {
        val tasks = app.get<SupportTasksRepository>()
        val task = tasks.getTaskById(tasks.createTask(folderId, name, false))
        task.importance = importance
        task.dueDate = due
        task.taskStatus = status
        tasks.updateTask(task)
    }

    /** Opens the smart project from the Tasks tab; the subjects its tasks list shows, sorted. */
    private fun openTasks(app: SignedIn, folders: Activity, tab: ListView, name: String): List<String> {
        val row = row(folders, name)!!
        // The row view is mapped back to its adapter position, so the click carries the same
        // position and id as a real tap.
        val position = tab.getPositionForView(row)
        tab.performItemClick(row, position, tab.getItemIdAtPosition(position))
        // The smart project opens in NotesActivity; its single TasksFragment supplies the list
        // that is read.
        val list = app.next<NotesActivity>(folders).supportFragmentManager.fragments.filterIsInstance<TasksFragment>().single().listView
        app.idle(1000)
        return (0 until list.adapter.count).map { app.get<SupportTasksRepository>().getTaskById(list.adapter.getItemId(it)).name }.sorted()
    }

    /**
     * Finds the TextView whose text equals name exactly, then climbs parents until the parent is a
     * ListView. That yields the list row itself, or null when no such text is on screen.
     */
    private fun row(folders: Activity, name: String): View? =
        FromStart.find(folders.window.decorView) { it is TextView && it.text.toString() == name }
            ?.let { var row: View = it; while (row.parent !is ListView) row = row.parent as View; row }

    /** Opens the smart notebook from the folders list; the titles its notes list shows. */
    private fun open(app: SignedIn, folders: Activity, name: String): List<String> {
        val list = folders.findViewById<ListView>(R.id.nt__folders_list)!!
        val row = row(folders, name)!!
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
        val notes = app.next<NotesActivity>(folders).findViewById<ListView>(android.R.id.list)!!
        app.idle(1000)
        // Titles come back in list order, unsorted and untrimmed, so the assertions also check
        // order.
        return (0 until notes.adapter.count).map { app.get<SupportNotesRepository>().getNoteById(notes.adapter.getItemId(it)).name }
    }
}
