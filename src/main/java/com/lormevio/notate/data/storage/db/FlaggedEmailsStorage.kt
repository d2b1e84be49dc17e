/*
 * Stores flagged emails as Task rows in the root folder of class FlaggedEmail, converting between
 * the domain FlaggedEmail and the Task entity in both directions. Reads fetch rows through TaskDao
 * and convert them. Writes convert and save the row, then publish a Changed or Removed event on
 * eventSource. findAll and every save look up that root folder first and throw if it does not
 * exist.
 */
package com.lormevio.notate.data.storage.db

import com.lormevio.notate.data.storage.db.converter.DateConverter
import com.lormevio.notate.data.storage.db.dao.FolderDao
import com.lormevio.notate.data.storage.db.dao.TaskDao
import com.lormevio.notate.data.storage.db.model.Task
import com.lormevio.notate.model.FlaggedEmail
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.RecurrencyType
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.inline.EwsId
import com.lormevio.notate.model.inline.EwsSpecificId
import com.lormevio.notate.model.inline.FlaggedEmailId
import com.lormevio.notate.model.inline.ItemBody
import com.lormevio.notate.model.inline.Timestamp
import com.lormevio.notate.repository.flaggedemail.FlaggedEmailEvent
import com.lormevio.notate.repository.flaggedemail.IFlaggedEmailsRepository
import kotlinx.coroutines.channels.BroadcastChannel

class FlaggedEmailsStorage(
    private val folderDao: FolderDao,
    private val taskDao: TaskDao
) : IFlaggedEmailsRepository {

    /**
     * The buffer holds one event, and offer never suspends, so save and deleteById return without
     * waiting for subscribers.
     */
    override val eventSource = BroadcastChannel<FlaggedEmailEvent>(1)

    override suspend fun findAll() : List<FlaggedEmail> {

        val folder = folderDao.findRootFolderByClass(FolderClass.FlaggedEmail)
        return taskDao.findByFolderId(folder!!.id).map{ convertToDomain(it) }.toList()
    }

    override suspend fun findById(id: FlaggedEmailId) : FlaggedEmail? {
        return convertToDomain(taskDao.findById(id.value))
    }

    override suspend fun save(flaggedEmail: FlaggedEmail) {

        // The event carries a copy holding the id returned by taskDao.save rather than the
        // caller's id, so listeners see the stored row's id.
        val taskWithId = flaggedEmail.copy(id = FlaggedEmailId(taskDao.save(convertFromDomain(flaggedEmail))))
        eventSource.offer(FlaggedEmailEvent.Changed(taskWithId))

    }

    override suspend fun deleteById(id: FlaggedEmailId) {
        taskDao.deleteById(id.value)
        // Removed is published only after deleteById returns, and it carries just the id.
        eventSource.offer(FlaggedEmailEvent.Removed(id))
    }

    override suspend fun findByEwsId(ewsId: EwsId): FlaggedEmail? = taskDao.findByEwsId(ewsId.value)?.let { convertToDomain(it) }

    /**
     * The due date is stored twice: as dueDate and as its DateConverter string, which falls back
     * to MAX_DATE when that conversion returns null.
     */
    private suspend fun convertFromDomain(email: FlaggedEmail) : Task {

        val folder = folderDao.findRootFolderByClass(FolderClass.FlaggedEmail)

        // Arguments follow Task's constructor order by position, with recurrence None and fixed
        // false or null values for fields that have no flagged-email counterpart, so any change to
        // Task's parameter order must be mirrored here.
        return Task(
            email.id.value,
            email.body.html,
            email.body.plain,
            folder!!.id,
            email.importance,
            email.taskStatus,
            email.dueDate,
            DateConverter().convert(email.dueDate) ?: MAX_DATE,
            email.startDate,
            email.completeDate,
            email.isReminderSet,
            email.reminderDueDate,
            email.name,
            email.timestamp.createdAt,
            email.timestamp.updatedAt,
            email.ewsSpecificId.id.value,
            email.ewsSpecificId.changeKey.value,
            false,
            email.syncStatus,
            email.syncStatusBeforeLock,
            false,
            null,
            null,
            null,
            null,
            true,
            RecurrencyType.None,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Throws if the row lacks name, body, plainText, ewsId, changeKey or syncStatus. Rows written
     * by convertFromDomain take these values from the FlaggedEmail. A missing syncStatusBeforeLock
     * becomes SYNCED.
     */
    private fun convertToDomain(task: Task) : FlaggedEmail {
        return FlaggedEmail(
            id = FlaggedEmailId(task.id),
            name = task.name!!,
            body = ItemBody(task.body!!, task.plainText!!),
            taskStatus = task.taskStatus,
            importance = task.importance,
            dueDate = task.dueDate,
            startDate = task.startDate,
            completeDate = task.completeDate,
            isReminderSet = task.isReminderSet,
            reminderDueDate = task.reminderDueDate,
            timestamp = Timestamp(task.createdAt, task.updatedAt),
            ewsSpecificId = EwsSpecificId.create(task.ewsId!!, task.changeKey!!),
            syncStatus= task.syncStatus!!,
            syncStatusBeforeLock = task.syncStatusBeforeLock ?: SyncStatus.SYNCED
        )
    }

    companion object {
        // Sort value stored for tasks without a due date
        private const val MAX_DATE = "9999-12-31 23:59:59.997"
    }
}
