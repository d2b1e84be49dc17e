/*
 * Refreshes the reminder notification for the task with the given id.
 */
package com.lormevio.notate.repository.notifications

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
interface ReminderNotificationsRepository {
    fun updateReminderNotification(taskId: Long)
}
