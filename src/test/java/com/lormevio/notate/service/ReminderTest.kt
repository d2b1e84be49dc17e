package com.lormevio.notate.service

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.widget.EditText
import com.lormevio.notate.LicensedNotateApp
import com.lormevio.notate.R
import com.lormevio.notate.SignIn
import com.lormevio.notate.activity.TaskEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import standin.exchange.ExchangeStandIn
import java.time.Duration
import java.time.Instant

/** Job 4: a task with a reminder, saved from the server, sets an alarm; its notification's tap opens the task. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = LicensedNotateApp::class)
class ReminderTest {
    @Test
    fun theReminderOpensTheTask() {
        val server = ExchangeStandIn("alice", "secret", "alice@example.test").apply { start(0) }
        try {
            val app = RuntimeEnvironment.getApplication()
            // Made on another device: the next sync (tapping All tasks) brings the task down.
            server.mailbox("alice@example.test").addTask("Call the plumber", Instant.now().plus(Duration.ofDays(1)))
            val folders = SignIn.folders(server)
            val filters = SignIn.tasksTab(folders)
            filters.performItemClick(filters.adapter.getView(1, null, filters), 1, filters.adapter.getItemId(1))
            val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            SignIn.runServices("the alarm is set") { alarms.scheduledAlarms.isNotEmpty() }
            app.sendBroadcast(shadowOf(alarms.scheduledAlarms.single().operation).savedIntent)
            SignIn.idle()
            val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
            val editor = Robolectric.buildActivity(TaskEditorActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
            assertEquals("Call the plumber", editor.findViewById<EditText>(R.id.et_subject)!!.text.toString())
        } finally {
            server.stop()
        }
    }
}
