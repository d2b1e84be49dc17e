/*
 * Holds one task as an immutable value: its text, folder, importance, status and dates, plus
 * synchronization bookkeeping such as change keys, sync status and trash state, and a recurrence
 * rule split across separate fields. Only id, importance, taskStatus, dueDateSorted, createdAt,
 * updatedAt, reccurence and the Boolean flags are non-null; every other property may be absent.
 */
package com.lormevio.notate.data.storage.db.model

import com.lormevio.notate.model.Importance
import com.lormevio.notate.model.RecurrencyType
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.TaskStatus
import java.util.Date

/**
 * As a data class, equals and hashCode compare every property, so two tasks with the same id but
 * different updatedAt or syncStatus are unequal, and any change is made through copy, which
 * returns a new instance.
 */
data class Task(
    val id: Long,

    // Task content properties
    val body: String?,
    val plainText: String?,
    val folderId: Long?,
    val importance: Importance,
    val taskStatus: TaskStatus,
    val dueDate: Date?,
    val dueDateSorted: String, // not the original dueDate, used only for sorting
    val startDate: Date?,
    val completeDate: Date?,
    val isReminderSet: Boolean,
    val reminderDueDate: Date?,
    val name: String?,

    val createdAt: Date,
    val updatedAt: Date,

    val ewsId: String?,
    val changeKey: String?,
    val justCreated: Boolean,
    val syncStatus: SyncStatus?,
    val syncStatusBeforeLock: SyncStatus?,
    val inTrash: Boolean,
    val previousEwsFolderId: String?,

    val orderId: Int?,
    val internalId: String?,

    val customJson: String?,
    val isOwn: Boolean,

    val reccurence: RecurrencyType,
    val reccurenceInterval: Int?,
    val reccurenceDaysOfWeek: String?,
    val reccurenceDayOfMonth: Int?,
    val reccurenceDayOfWeekIndex: Int?,
    val reccurenceMonth: Int?,
    val reccurenceStartDate: String?,
    val reccurenceEndDate: String?,

    val cloudSyncId: Int?,
    val cloudSyncChangeKey: String?
)
