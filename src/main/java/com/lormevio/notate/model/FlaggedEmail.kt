/*
 * Holds one flagged email as an immutable record of content, scheduling, reminder and identity
 * fields. Only its two sync status fields can change after construction, and it exposes them
 * through Syncable.
 */
package com.lormevio.notate.model

import com.lormevio.notate.model.feature.Syncable
import com.lormevio.notate.model.inline.EwsSpecificId
import com.lormevio.notate.model.inline.FlaggedEmailId
import com.lormevio.notate.model.inline.ItemBody
import com.lormevio.notate.model.inline.Timestamp
import java.util.Date

/**
 * As a data class, equals, hashCode and copy include the mutable syncStatus fields, so changing
 * either one changes equality and hash, including for an instance already stored in a hash set.
 */
data class FlaggedEmail(
    val id: FlaggedEmailId,
    val name: String,
    val body: ItemBody,
    val importance: Importance,
    val dueDate: Date?,
    val startDate: Date?,
    val taskStatus: TaskStatus,
    val completeDate: Date?,
    val isReminderSet: Boolean,
    val reminderDueDate: Date?,
    val timestamp: Timestamp,
    val ewsSpecificId: EwsSpecificId,
    override var syncStatus: SyncStatus,
    override var syncStatusBeforeLock: SyncStatus
) : Syncable
