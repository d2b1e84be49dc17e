package com.lormevio.notate.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import com.lormevio.notate.HostNotateApp
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.activity.FoldersActivity
import com.lormevio.notate.activity.TaskEditorActivity
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.model.SyncStatus
import org.junit.Assert.assertEquals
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
import standin.exchange.ExchangeStandIn
import java.time.Duration
import java.time.Instant

/** A task with a reminder, saved from the server, sets an alarm; its notification's tap opens the task. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LicensedNotateApp::class)
class ReminderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Makes each task in the editor with a due date and a reminder; returns their ids once all their alarms are set. */
    private fun remindersFromTheEditor(folders: FoldersActivity, vararg names: String): List<Long> {
        val ids = names.map { SignIn.newTask(folders, it, true) }
        SignIn.until("the alarms are set") { alarms.scheduledAlarms.size == names.size }
        return ids
    }

    /** The task a reminder's notification names. */
    private fun Notification.taskName() = extras.getString(Notification.EXTRA_TEXT)!!.substringBefore(" is due")

    @Test
    fun theReminderOpensTheTask() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            // Made on another device: the next sync (tapping All tasks) brings the task down.
            server.mailbox("alice@example.test").addTask("Call the plumber", Instant.now().plus(Duration.ofDays(1)))
            val folders = SignIn.folders(server)
            val filters = SignIn.tasksTab(folders)
            filters.performItemClick(filters.adapter.getView(1, null, filters), 1, filters.adapter.getItemId(1))
            SignIn.runServices("the alarm is set") { alarms.scheduledAlarms.isNotEmpty() }
            app.sendBroadcast(shadowOf(alarms.scheduledAlarms.single().operation).savedIntent)
            SignIn.idle()
            val notification = notifications.single()
            val editor = Robolectric.buildActivity(TaskEditorActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
            assertEquals("Call the plumber", editor.findViewById<EditText>(R.id.et_subject)!!.text.toString())
        } finally {
            server.stop()
        }
    }

    /** Tasks given reminders in the editor, in the app as shipped (no sync): all alarms fire, each notification's tap opens its own task; a '%' in a name is kept. */
    @Test
    @Config(application = HostNotateApp::class)
    fun remindersSetInTheEditorOpenTheirTasks() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            val folders = SignIn.folders(server)
            val names = listOf("Call the plumber", "Pay the rent", "Save 50% on tiles")
            remindersFromTheEditor(folders, *names.toTypedArray())
            alarms.scheduledAlarms.forEach { it.operation!!.send() }
            SignIn.idle()
            val opened = notifications.map {
                it.contentIntent.send()
                val editor = Robolectric.buildActivity(TaskEditorActivity::class.java, SignIn.next(folders, TaskEditorActivity::class.java)).setup().get()
                it.taskName() to editor.findViewById<EditText>(R.id.et_subject)!!.text.toString()
            }
            assertEquals(names.map { it to it }.toSet(), opened.toSet())
        } finally {
            server.stop()
        }
    }

    /** Of two tasks given reminders in the editor, in the app as shipped, the one ticked done in the list no longer reminds; the other still does. */
    @Test
    @Config(application = HostNotateApp::class)
    fun aTaskTickedDoneInTheListNoLongerReminds() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            val folders = SignIn.folders(server)
            val (ferns, plumber) = remindersFromTheEditor(folders, "Water the ferns", "Call the plumber")
            // Unlicensed, the sync service refuses the new tasks, which leaves them editable.
            val tasks = (app as KodeinAware).kodein.direct.instance<SupportTasksRepository>()
            SignIn.runServices("both syncs are refused") { listOf(ferns, plumber).all { tasks.getTaskById(it).syncStatus == SyncStatus.SYNC_TO_EXCHANGE_FAIL } }
            val list = SignIn.tasksList(folders, 1).listView
            SignIn.until("both tasks are listed") { list.adapter.count == 2 }
            val row = (0 until list.adapter.count).single { list.adapter.getItemId(it) == ferns }
            list.adapter.getView(row, null, list).findViewById<CheckBox>(R.id.btn_task_completed_checkbox)!!.performClick()
            SignIn.until("the ticked task's alarm is cancelled") { alarms.scheduledAlarms.size == 1 }
            alarms.scheduledAlarms.single().operation!!.send()
            SignIn.idle()
            assertEquals("Call the plumber", notifications.single().taskName())
        } finally {
            server.stop()
        }
    }
}
