/*
 * Runs whole task flows against an ExchangeStandIn mailbox, under Robolectric with
 * LicensedNotateApp. The SignIn helpers sign in, open task lists and wait for services or
 * conditions. The app's Kodein graph supplies the repositories that read back Room state, and the
 * mailbox shows what reached the server. Each test starts the server itself and stops it in
 * finally. The act and choose helpers drive multi-selection mode and the folder chooser dialog
 * that some actions open.
 */
package com.lormevio.notate.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.lormevio.notate.app.filemanager.filter.Filter
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.util.MultiSelectionUtil
import com.mobeta.android.dslv.DragSortListView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.widget.Spinner
import com.lormevio.notate.activity.TaskEditorActivity
import com.lormevio.notate.model.Importance
import com.sytevel.richtexteditor.editor.CustomEditText
import com.sytevel.richtexteditor.span.list.CheckListSpan
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.TaskStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import standin.exchange.ExchangeStandIn
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LicensedNotateApp::class)
class TasksTest {
    /**
     * JUnit makes a new test-class instance for each test method, so every test gets its own
     * server object.
     */
    private val server = ExchangeStandIn("alice", "secret", "alice@example.test")
    /**
     * A getter, so each read resolves the graph of the application Robolectric set up for the
     * current test.
     */
    private val kodein get() = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct
    /**
     * Resolved again on each access through the getter above.
     */
    private val tasks get() = kodein.instance<SupportTasksRepository>()

    /** The editor saves subject, due date and reminder to Room, and the task goes to the server. */
    @Test
    fun aNewTaskIsSavedAndSynced() {
        server.start(0)
        try {
            val id = SignIn.newTask(SignIn.folders(server), "Buy milk", true)
            val task = tasks.getTaskById(id)
            assertEquals("Buy milk", task.name)
            // The due date and the reminder time must both lie after the moment of this check.
            assertTrue(task.dueDate!!.after(Date()) && task.isReminder && task.reminderDueDate!!.after(Date()))
            // Sync runs in the app's services, so the wait ends only when the Room row reports
            // SYNCED. Only after that is the mailbox checked.
            SignIn.runServices("the task is synced") { tasks.getTaskById(id).syncStatus == SyncStatus.SYNCED }
            // Exactly one subject is expected in the tasks folder, so a duplicate upload would
            // fail here.
            assertEquals(listOf("Buy milk"), server.mailbox("alice@example.test").subjects("tasks"))
        } finally {
            server.stop()
        }
    }

    /** In the All tasks list, the row's checkbox completes the task, and the change is synced. */
    @Test
    fun theCheckboxCompletesATask() {
        server.start(0)
        try {
            val folders = SignIn.folders(server)
            val id = SignIn.newTask(folders, "Water the plants", false)
            SignIn.runServices("the task is synced") { tasks.getTaskById(id).syncStatus == SyncStatus.SYNCED }
            // Index 1 is All tasks, in the filter order that ProjectsTest lists: header, All,
            // Unfiled, This week, Completed, Trash.
            val list = SignIn.tasksList(folders, 1).listView
            // The adapter fills in the background, so the test waits instead of reading the count
            // at once.
            SignIn.until("the task is listed") { list.adapter.count == 1 }
            // getView with a null convertView inflates a fresh row for position 0. Clicking its
            // checkbox runs that row's listener even though the row is not attached to the list.
            list.adapter.getView(0, null, list).findViewById<CheckBox>(R.id.btn_task_completed_checkbox)!!.performClick()
            SignIn.until("the task is completed") { tasks.getTaskById(id).taskStatus == TaskStatus.Completed }
            // Completing a task also sets its completion date.
            assertNotNull(tasks.getTaskById(id).completeDate)
            SignIn.runServices("the completion is synced") { tasks.getTaskById(id).syncStatus == SyncStatus.SYNCED }
        } finally {
            server.stop()
        }
    }

    /** A task made elsewhere with a check list in its body opens in the editor; importance, start date and completion are saved and synced. */
    @Test
    fun aTaskWithACheckListOpensAndSaves() {
        server.start(0)
        try {
            // The task is made on the server only. Its list with list-style-type:image is expected
            // to become check list spans, one per li, so two here.
            server.mailbox("alice@example.test").addTask("Shopping", "<ul style=\"list-style-type:image\"><li>milk</li><li>bread</li></ul>")
            val fragment = SignIn.tasksList(SignIn.folders(server), 1)
            val list = fragment.listView
            // runServices rather than until, because the task reaches Room only when a sync pulls
            // it from the server.
            SignIn.runServices("the task is listed") { list.adapter.count == 1 }
            // The adapter's item id is the Room id used with getTaskById below.
            val id = list.adapter.getItemId(0)
            list.performItemClick(list.adapter.getView(0, null, list), 0, id)
            // The editor is built from the intent the tasks screen started when the row was
            // clicked.
            val editor = Robolectric.buildActivity(TaskEditorActivity::class.java, SignIn.next(fragment.requireActivity(), TaskEditorActivity::class.java)).setup().get()
            SignIn.idle()
            val body = editor.findViewById<CustomEditText>(R.id.editor_body)!!
            assertEquals(2, body.text!!.getSpans(0, body.length(), CheckListSpan::class.java).size)
            val importance = editor.findViewById<Spinner>(R.id.sp_importance)!!
            importance.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            // Position 0 is the entry the HIGH assertion below expects.
            importance.setSelection(0) // high
            SignIn.idle()
            editor.findViewById<View>(R.id.tv_start_date)!!.performClick()
            SignIn.pickTomorrow()
            editor.findViewById<CheckBox>(R.id.cb_completed)!!.performClick()
            // Going back is what saves the task. The wait on isFinishing comes before any read of
            // the saved fields.
            editor.onBackPressed()
            SignIn.until("the editor closes") { editor.isFinishing }
            val task = tasks.getTaskById(id)
            assertEquals(Importance.HIGH, task.importance)
            assertEquals(TaskStatus.Completed, task.taskStatus)
            // After the start date is picked, the due date is expected to equal it.
            assertTrue(task.startDate!!.after(Date()) && task.dueDate == task.startDate)
            assertTrue(task.body.contains("list-style-type:image")) // the check list is kept
            SignIn.runServices("the task is synced") { tasks.getTaskById(id).syncStatus == SyncStatus.SYNCED }
        } finally {
            server.stop()
        }
    }

    /** In Unfiled (sorted by hand) a task dropped lower keeps its new place, and the order goes to the server. */
    @Test
    fun aDraggedTaskKeepsItsPlace() {
        server.start(0)
        try {
            val mailbox = server.mailbox("alice@example.test")
            listOf("One", "Two", "Three").forEach { mailbox.addTask(it, "<p>$it</p>") }
            // Index 2 is Unfiled. The cast gives access to moveItem.
            val list = SignIn.tasksList(SignIn.folders(server), 2).listView as DragSortListView
            SignIn.runServices("the tasks are listed") { list.adapter.count == 3 }
            // A lambda, so each call reads the current rows. It maps adapter ids to Room names.
            val names = { (0 until list.adapter.count).map { tasks.getTaskById(list.adapter.getItemId(it)).name } }
            val before = names()
            // The custom order is stored per folder, so the folder of the first row is used to
            // look it up.
            val root = tasks.getTaskById(list.adapter.getItemId(0)).folderId
            list.moveItem(0, 2) // what the list does when a drag ends
            // Moving item 0 to 2 turns [a, b, c] into [b, c, a], which is this expected list.
            SignIn.until("the new order is listed") { names() == listOf(before[1], before[2], before[0]) }
            // Read only after the new order is listed. Its string form is then looked for among
            // the tasks folder's property values on the server.
            val order = kodein.instance<SupportFoldersRepository>().getCustomOrderForFolder(root).toString()
            SignIn.runServices("the order is on the server") { order in mailbox.folderPropertyValues("tasks") }
        } finally {
            server.stop()
        }
    }

    /** Tasks chosen in All tasks are duplicated, moved to a project, deleted and put back; the trash is emptied. */
    @Test
    fun chosenTasksAreDuplicatedMovedDeletedAndPutBack() {
        server.start(0)
        try {
            listOf("One", "Two").forEach { server.mailbox("alice@example.test").addTask(it, "<p>$it</p>") }
            val folders = SignIn.folders(server)
            val filters = SignIn.tasksTab(folders)
            // Row 7 is the projects header, whose add button opens the dialog for naming a
            // project.
            filters.adapter.getView(7, null, filters).findViewById<View>(R.id.tv_fm_item_add_new)!!.performClick()
            SignIn.idle()
            val name = ShadowDialog.getLatestDialog() as AlertDialog
            // single() fails unless the dialog holds exactly one EditText.
            SignIn.views(name.window!!.decorView, EditText::class.java).single().setText("Garden")
            name.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            val all = SignIn.tasksList(folders, 1)
            val list = all.listView
            SignIn.runServices("the tasks are listed") { list.adapter.count == 2 }

            // Long press on row 0 and a tap on row 1 select both, then Duplicate opens the folder
            // chooser.
            act(all, R.id.mi_duplicate, 0, 1)
            // The chooser lists a Filter item for All tasks and NBFolder items for projects. This
            // picks the first Filter.
            choose { it is Filter } // All tasks
            // Two originals plus two copies.
            SignIn.until("the copies are listed") { list.adapter.count == 4 }
            // True only when every listed row's task is SYNCED.
            val synced = { (0 until list.adapter.count).all { tasks.getTaskById(list.adapter.getItemId(it)).syncStatus == SyncStatus.SYNCED } }
            SignIn.runServices("the copies are synced", synced)

            act(all, R.id.mi_addto_folder, 0, 1) // a move copies the tasks into the project and deletes them where they were
            choose { (it as? NBFolder)?.name == "Garden" }
            val projects = kodein.instance<SupportFoldersRepository>()
            // Counts the rows whose folder is named Garden. A folder that is not found gives a
            // null name and is not counted.
            val inGarden = { (0 until list.adapter.count).count { projects.getFolderById(tasks.getTaskById(list.adapter.getItemId(it)).folderId)?.name == "Garden" } }
            // the list may still hold a moved task's old row for a moment, which getTaskById can't find
            SignIn.runServices("the move is synced") { runCatching { list.adapter.count == 4 && inGarden() == 2 && synced() }.getOrDefault(false) }

            // Deletes the two rows now at positions 0 and 1 after the confirm dialog below. That
            // takes the list from 4 rows to 2.
            act(all, R.id.mi_delete, 0, 1)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            SignIn.until("two tasks are left") { list.adapter.count == 2 }

            // Index 5 is Trash in the same filter order.
            val trash = SignIn.tasksList(folders, 5)
            SignIn.until("the trash holds two tasks") { trash.listView.adapter.count == 2 }
            // Putting back one of the two trashed tasks leaves one in Trash and brings All tasks
            // to 3.
            act(trash, R.id.mi_put_back, 0)
            SignIn.until("one task is back") { trash.listView.adapter.count == 1 && list.adapter.count == 3 }

            // Empty trash is a menu item of the trash screen's activity, confirmed through the
            // dialog that follows.
            shadowOf(trash.requireActivity()).clickMenuItem(R.id.mi_empty_trash)
            SignIn.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            SignIn.until("the trash is empty") { trash.listView.adapter.count == 0 }
        } finally {
            server.stop()
        }
    }

    /** Chooses rows of the list (a long press, then taps) and the action bar's item [action]. */
    private fun act(fragment: TasksFragment, action: Int, vararg rows: Int) {
        // Rows are given as adapter positions. rows[0] must exist, so at least one row is
        // required.
        val list = fragment.listView
        // Calls the long-click listener directly with a null view. This starts selection mode and
        // selects the first row.
        list.onItemLongClickListener.onItemLongClick(list, null, rows[0], list.adapter.getItemId(rows[0]))
        // While selection mode is on, each further tap adds its row to the selection.
        rows.drop(1).forEach { list.performItemClick(list.adapter.getView(it, null, list), it, list.adapter.getItemId(it)) }
        // Reads the fragment's private field by reflection, so renaming mMultiSelectionController
        // breaks this helper.
        val controller = TasksFragment::class.java.getDeclaredField("mMultiSelectionController").run { isAccessible = true; get(fragment) as MultiSelectionUtil.Controller }
        // actionMode is non-null only while selection mode is active. The !! fails if the long
        // press did not start it.
        val mode = controller.actionMode!!
        // Calls the controller's handler directly with the menu item, as a tap on the action bar
        // item would.
        controller.onActionItemClicked(mode, mode.menu.findItem(action))
        SignIn.idle()
    }

    /** Taps the row of the shown folder chooser whose item passes [row]. */
    private fun choose(row: (Any?) -> Boolean) {
        // The latest dialog must be the chooser and must hold exactly one ListView.
        val list = SignIn.views((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView, ListView::class.java).single()
        // The chooser's rows may load after it shows, so the wait ends when a matching row exists.
        SignIn.until("the chooser lists the row") { (0 until list.adapter.count).any { row(list.adapter.getItem(it)) } }
        // If several rows match, the first one is tapped.
        val position = (0 until list.adapter.count).first { row(list.adapter.getItem(it)) }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        SignIn.idle()
    }
}
