/*
 * Turns scheduled reminder broadcasts into visible notifications. ReminderNotificationsStorage
 * builds the broadcast through getIntent, which packs the task id, title and folder identity into
 * extras. When the alarm fires, onReceive unpacks them, makes sure the notification channel exists
 * and posts a notification that opens TaskEditorActivity for the task. The task id serves as both
 * the notification id and the PendingIntent request code, so a new reminder for the same task
 * replaces the earlier one.
 */
package com.lormevio.notate.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.lormevio.notate.R
import com.lormevio.notate.activity.TaskEditorActivity
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.ReminderNotification
import com.lormevio.notate.model.UniId
import com.lormevio.notate.repository.deviceconfiguration.IDeviceConfigurationRepository

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import timber.log.Timber

class ReminderNotificationBroadcastReceiver : BroadcastReceiver(), KodeinAware {
    companion object {
        /**
         * One channel is shared by all reminder notifications, and the builder and the channel
         * created on Android O and later must use the same ID.
         */
        private const val CHANNEL_ID = "CHANNEL_ID"

        private val TAG = ReminderNotificationBroadcastReceiver::class.java.simpleName

        private const val EXTRA_REMINDER_TASK_ID = "REMINDER_TASK_ID"
        private const val EXTRA_REMINDER_TASK_TITLE = "REMINDER_TASK_TITLE"
        private const val EXTRA_REMINDER_FOLDER_TYPE = "EXTRA_REMINDER_FOLDER_TYPE"
        private const val EXTRA_REMINDER_FOLDER_LOCAL_ID = "EXTRA_REMINDER_FOLDER_LOCAL_ID"

        private fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * The extras written here must match the keys read back in onReceive. The folder type
         * travels as its enum ordinal, so reordering FolderType changes how already scheduled
         * alarms decode it.
         */
        internal fun getIntent(context: Context, reminderNotification: ReminderNotification): Intent {

            val intent = Intent(context, ReminderNotificationBroadcastReceiver::class.java)
            intent.putExtra(EXTRA_REMINDER_TASK_ID, reminderNotification.taskId)
            intent.putExtra(EXTRA_REMINDER_TASK_TITLE, reminderNotification.taskName)
            intent.putExtra(EXTRA_REMINDER_FOLDER_TYPE, reminderNotification.folderId.folderType.ordinal)
            intent.putExtra(EXTRA_REMINDER_FOLDER_LOCAL_ID, reminderNotification.folderId.localId)

            return intent
        }
    }

    /**
     * A receiver has no DI setup of its own, so this is assigned from the application's container
     * at the start of onReceive. The lazy repository property must not be read before that
     * assignment.
     */
    override lateinit var kodein: Kodein
    private val deviceConfigurationRepository: IDeviceConfigurationRepository by instance()

    override fun onReceive(context: Context, intent: Intent) {
        kodein = (context.applicationContext as KodeinAware).kodein
        Timber.tag(TAG).v("onReceive($intent})")

        createNotificationChannel(context)

        // Long extras fall back to -1 when absent.
        val taskId = intent.getLongExtra(EXTRA_REMINDER_TASK_ID, -1)
        val taskName = intent.getStringExtra(EXTRA_REMINDER_TASK_TITLE).orEmpty()
        // The ordinal is mapped back through FolderType.values(), mirroring how getIntent stored
        // it.
        val folderType = FolderType.values()[intent.getIntExtra(EXTRA_REMINDER_FOLDER_TYPE, -1)]
        val folderLocalId = intent.getLongExtra(EXTRA_REMINDER_FOLDER_LOCAL_ID, -1)
        val uniId = UniId(folderType, folderLocalId)

        showNotification(context, ReminderNotification(taskId, taskName, uniId))
    }

    private fun showNotification(context: Context, reminderNotification: ReminderNotification) {
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setCategory("msg")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.task_reminder))
                .setColor(context.resources.getColor(R.color.notateapptheme_color))
                .setContentText(reminderNotification.taskName)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(buildPendingIntent(context, reminderNotification))

        // Posting with the same task id replaces any notification already shown for that task.
        getNotificationManager(context).notify(reminderNotification.taskId.toInt(), notificationBuilder.build())
    }

    private fun buildPendingIntent(context: Context, reminderNotification: ReminderNotification): PendingIntent {
        val intent = Intent(context, TaskEditorActivity::class.java)

        intent.putExtra(TaskEditorActivity.EXTRA_TASK_ID, reminderNotification.taskId)
        intent.putExtra(TaskEditorActivity.EXTRA_NOTE_JUST_CREATED, false)

        // FLAG_ONE_SHOT lets the tap intent fire only once. Using the task id as request code
        // keeps the intents for different tasks distinct.
        return PendingIntent.getActivity(context, reminderNotification.taskId.toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
    }

    private fun createNotificationChannel(context: Context) {
        // Notification channels exist only from Android O on. Creating a channel whose ID already
        // exists still leaves a single channel, so calling this on every broadcast adds no
        // duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.task_reminder)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            getNotificationManager(context).createNotificationChannel(channel)
        }
    }
}
