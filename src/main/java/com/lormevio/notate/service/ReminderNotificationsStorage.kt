/*
 * Schedules or cancels the alarm that later triggers ReminderNotificationBroadcastReceiver for a
 * task. updateReminderNotification reads the task and resolves its folder, then decides whether a
 * reminder should be pending. It then either sets an RTC_WAKEUP alarm with a PendingIntent
 * wrapping the receiver's intent or cancels that same PendingIntent. Both paths use the task id as
 * request code, so each task has at most one pending reminder alarm.
 */
package com.lormevio.notate.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.lormevio.notate.R
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.model.ReminderNotification
import com.lormevio.notate.model.TaskStatus
import com.lormevio.notate.model.UniId
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository
import com.lormevio.notate.repository.userpreferences.IUserPreferencesRepository

import java.util.Date

import javax.inject.Inject

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import timber.log.Timber

@Suppress("PropertyName")
class ReminderNotificationsStorage @Inject constructor(
        private val context: Context,
        private val tasksRepository: SupportTasksRepository,
        private val foldersRepository: SupportFoldersRepository,
        private val userPreferencesRepository: IUserPreferencesRepository
)
    : ReminderNotificationsRepository {

    companion object {
        private val TAG = ReminderNotificationsStorage::class.java.simpleName
    }

    private fun getAlarmManager() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Formats the due date in the notification text as abbreviated month, day and year.
     */
    private val dueFormatter: DateTimeFormatter = DateTimeFormat.forPattern("MMM, d yyyy")

    override fun updateReminderNotification(taskId: Long) {
        val now = Date()
        val task = tasksRepository.getTaskById(taskId)
        val uniId = foldersRepository.resolveUniId(task.folderId)

        val displayText: String
        // An alarm is kept only if the task is not completed, is flagged as a reminder, has a
        // reminder time still in the future and reminders are enabled in preferences. For example,
        // a reminder time one minute in the past goes to the cancel branch.
        if (task.taskStatus != TaskStatus.Completed && task.isReminder && task.reminderDueDate?.after(now) == true &&
                userPreferencesRepository.isReminderNotificationsEnabled) {

            displayText = if (task.dueDate == null) {
                String.format("%s (%s)", task.name, context.getString(R.string.no_due_date))
            } else {
                String.format("%s %s %s", task.name, context.getString(R.string.is_due), dueFormatter.print(task.dueDate!!.time))
            }

            // The text built above is passed in the taskName slot, so it is what the receiver
            // later shows as the notification content.
            updateAlarmForReminder(taskId, displayText, uniId, task.reminderDueDate!!)
        } else {
            cancelAlarmForReminder(taskId, uniId)
        }
    }

    private fun updateAlarmForReminder(taskId: Long, taskName: String, folderId: UniId, reminderDueDate: Date) {
        Timber.tag(TAG).i("updateAlarmForReminder($taskId, $taskName, $folderId, $reminderDueDate)")

        val reminderNotification = ReminderNotification(taskId, taskName, folderId)
        val alarmManager = getAlarmManager()

        // Setting an alarm with an equal PendingIntent replaces the one already scheduled, so
        // rescheduling moves the alarm rather than adding another.
        alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                reminderDueDate.time,
                getAsPendingIntent(reminderNotification))
    }

    private fun cancelAlarmForReminder(taskId: Long, folderId: UniId) {
        Timber.tag(TAG).i("cancelAlarmForReminder($taskId, $folderId)")

        // The empty name does not matter here. PendingIntent matching ignores extras, so the same
        // receiver and task id request code find the alarm set earlier.
        val reminderNotification = ReminderNotification(taskId, "", folderId)
        val alarmManager = getAlarmManager()
        alarmManager.cancel(getAsPendingIntent(reminderNotification))
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a changed
     * title or folder reaches the receiver.
     */
    private fun getAsPendingIntent(reminderNotification: ReminderNotification): PendingIntent {
        val reminderNotificationIntent = ReminderNotificationBroadcastReceiver.getIntent(context, reminderNotification)
        return PendingIntent.getBroadcast(
                context,
                reminderNotification.taskId.toInt(),
                reminderNotificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
