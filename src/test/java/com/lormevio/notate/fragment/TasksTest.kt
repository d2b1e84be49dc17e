package com.lormevio.notate.fragment

import android.widget.CheckBox
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.activity.NotesActivity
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
    private val server = ExchangeStandIn("alice", "secret", "alice@example.test")
    private val tasks get() = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance<SupportTasksRepository>()

    /** Job 3: the editor saves subject, due date and reminder to Room, and the task goes to the server. */
    @Test
    fun aNewTaskIsSavedAndSynced() {
        server.start(0)
        try {
            val id = SignIn.newTask(SignIn.folders(server), "Buy milk", true)
            val task = tasks.getTaskById(id)
            assertEquals("Buy milk", task.name)
            assertTrue(task.dueDate!!.after(Date()) && task.isReminder && task.reminderDueDate!!.after(Date()))
            SignIn.runServices("the task is synced") { tasks.getTaskById(id).syncStatus == SyncStatus.SYNCED }
            assertEquals(listOf("Buy milk"), server.mailbox("alice@example.test").subjects("tasks"))
        } finally {
            server.stop()
        }
    }

    /** Job 2: in the All tasks list, the row's checkbox completes the task, and the change is synced. */
    @Test
    fun theCheckboxCompletesATask() {
        server.start(0)
        try {
            val folders = SignIn.folders(server)
            val id = SignIn.newTask(folders, "Water the plants", false)
            SignIn.runServices("the task is synced") { tasks.getTaskById(id).syncStatus == SyncStatus.SYNCED }
            val filters = SignIn.tasksTab(folders)
            filters.performItemClick(filters.adapter.getView(1, null, filters), 1, filters.adapter.getItemId(1))
            val list = Robolectric.buildActivity(NotesActivity::class.java, SignIn.next(folders, NotesActivity::class.java)).setup().get()
                .supportFragmentManager.fragments.filterIsInstance<TasksFragment>().single().listView
            SignIn.until("the task is listed") { list.adapter.count == 1 }
            list.adapter.getView(0, null, list).findViewById<CheckBox>(R.id.btn_task_completed_checkbox)!!.performClick()
            SignIn.until("the task is completed") { tasks.getTaskById(id).taskStatus == TaskStatus.Completed }
            assertNotNull(tasks.getTaskById(id).completeDate)
            SignIn.runServices("the completion is synced") { tasks.getTaskById(id).syncStatus == SyncStatus.SYNCED }
        } finally {
            server.stop()
        }
    }
}
