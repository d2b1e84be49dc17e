/*
 * Stores and reads tasks through Room DAOs, blocking the caller with runBlocking so that the
 * repository API stays synchronous. Entity Task rows and NBTask objects are converted in both
 * directions. Folder listings are built as a raw SQL query, whose filter and order come from a
 * per-folder helper. Each write method then offers a Change.Unknown on a shared broadcast channel,
 * and observers read those notifications through changes.
 */
package com.lormevio.notate.db

import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder

import androidx.sqlite.db.SimpleSQLiteQuery

import com.lormevio.notate.controller.query.FactoryTasksHelper
import com.lormevio.notate.controller.query.SmartNotesHelper
import com.lormevio.notate.data.storage.db.converter.DateConverter
import com.lormevio.notate.data.storage.db.dao.FolderDao
import com.lormevio.notate.data.storage.db.dao.SmartFolderDao
import com.lormevio.notate.data.storage.db.dao.TaskDao
import com.lormevio.notate.data.storage.db.model.Folder
import com.lormevio.notate.data.storage.db.model.Task
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.Importance
import com.lormevio.notate.model.NBTask
import com.lormevio.notate.model.RecurrencyType
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.TaskStatus
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.changes.Change

import java.util.Date
import java.util.UUID

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class SupportTasksStorage(private val folderDao: FolderDao, private val smartFolderDao: SmartFolderDao, private val taskDao: TaskDao, private val factoryTasksHelper: FactoryTasksHelper) : SupportTasksRepository {
	
	/**
	 * The buffer holds one element and offer never suspends; its result is ignored, so a
	 * notification that cannot be buffered is lost rather than waited for.
	 */
	private val changesChannel = BroadcastChannel<Change<Unit>>(1)

	/**
	 * Each collector opens its own subscription, so it only sees changes offered after it starts
	 * collecting.
	 */
	override val changes: Flow<Change<Unit>>
		get() = changesChannel.asFlow()
	
	/**
	 * Each task goes through deleteTask, so every deletion offers its own change, and one more
	 * Change.Unknown follows at the end.
	 */
	override fun deleteTasksByFolderId(folderId: Long) {
		runBlocking {
			val ids = taskDao.findByFolderId(folderId).map { it.id }
			for (id in ids) {
				deleteTask(id)
			}
			changesChannel.offer(Change.Unknown())
		}
	}

	/**
	 * Assigns order ids 0..n-1 by each task's position in taskIds, matched on internal id.
	 * Example: natural order A,B,C with taskIds [C,A] gives C=0, A=1, B=2.
	 */
	override fun applyTaskOrderFromFolder(folderId: Long, taskIds: List<String>) {
		runBlocking {
			// The folder is read in natural order with an empty search and no deleted tasks. This
			// order is the tie-break for tasks not in taskIds, because sortedBy is stable.
			val tasks = getTasks(UniId.fromServerId(folderId), SortOrder.natural, "", false).use { cursor ->
				val list = ArrayList<Pair<Long, String?>>()
				while (cursor.moveToNext()) {
					list.add(Pair(cursor.getLong(cursor.getColumnIndex("task_task_id")), cursor.getString(cursor.getColumnIndex("task_internal_id"))))
				}
				list
			}
			
			// Tasks missing from taskIds are placed after the listed ones
			tasks
				.sortedBy { if (taskIds.contains(it.second)) taskIds.indexOf(it.second) else taskIds.size }
				.forEachIndexed { index, pair -> taskDao.saveOrderId(pair.first, index) }
			
			changesChannel.offer(Change.Unknown())
		}
	}

	/**
	 * The array holds task row ids, and each id's index becomes its order id; ids not in the array
	 * keep their old order id.
	 */
	override fun applyTaskOrder(folderId: Long, taskIds: LongArray) {
		runBlocking {
			taskIds.withIndex()
				.forEach { taskDao.saveOrderId(it.value, it.index) }
			changesChannel.offer(Change.Unknown())
		}
	}

	override fun getLastPosition(folderId: Long): Int = runBlocking { taskDao.getLastPosition(folderId) }

	@Throws(InterruptedException::class)
	override fun justCreated(folderId: Long): Cursor = runBlocking { taskDao.findJustCreated(folderId) }

	/**
	 * The new task goes one past the folder's last position and gets a random UUID as its internal
	 * id. Its second date column is set to MAX_DATE, and it is marked as syncing to Exchange. The
	 * method returns the value of taskDao.save.
	 */
	override fun createTask(folderId: Long, title: String, isJustCreated: Boolean): Long {
		return runBlocking {
			val date = Date()
			val task = Task(0, "", "", folderId, Importance.NORMAL, TaskStatus.NotStarted, null, MAX_DATE, null, null, false,
					null, title, date, date, null, null, isJustCreated, SyncStatus.SYNCING_TO_EXCHANGE, null, false, null, getLastPosition(folderId) + 1, UUID.randomUUID().toString(), null, true, RecurrencyType.None,
					null, null, null, null, null, null, null, null, null)
			
			val longValue = taskDao.save(task)
			changesChannel.offer(Change.Unknown())
			longValue
		}
	}

	/**
	 * The task must have a folder id whose folder exists; otherwise a !! throws
	 * NullPointerException.
	 */
	override fun getTaskById(taskId: Long): NBTask {
		return runBlocking {
			val task = taskDao.findById(taskId)
			val folder = folderDao.findById(task.folderId!!)
			convertToNbTask(task, folder!!)
		}
	}

	override fun deleteTask(taskId: Long) {
		runBlocking {
			taskDao.deleteById(taskId)
			changesChannel.offer(Change.Unknown())
		}
	}

	override fun updateTask(task: NBTask) {
		runBlocking {
			taskDao.save(convertToTask(task))
			changesChannel.offer(Change.Unknown())
		}
	}

	/**
	 * Returns null when no task has this EWS id; a match whose folder is missing still throws
	 * through !!.
	 */
	override fun getTaskByEWSId(exchangeAccountId: Long, taskId: String): NBTask? {
		return runBlocking {
			val task = taskDao.findByEwsId(taskId) ?: return@runBlocking null
			val folder = folderDao.findById(task.folderId!!)
			convertToNbTask(task, folder!!)
		}
	}

	/**
	 * Mutates the caller's NBTask by stamping lastModifiedDate before it is converted and saved.
	 */
	override fun updateTaskFromUI(task: NBTask, updateLastEditDate: Boolean) {
		runBlocking {
			if (updateLastEditDate) {
				task.lastModifiedDate = Date()
			}
			
			taskDao.save(convertToTask(task))
			changesChannel.offer(Change.Unknown())
		}
	}

	/**
	 * Returns a raw Cursor that the caller must close. When the search text or the smart folder's
	 * filter text is not pure ASCII, the cursor is wrapped so that filtering happens in memory.
	 */
	override fun getTasks(folderId: UniId, sortOrder: SortOrder, searchText: String?, withDeleted: Boolean): Cursor {
		var correctedFolderId = folderId
		var limit: String? = null
		// Recent tasks are the first 10 of all tasks
		if (correctedFolderId.`is`(FolderType.TASK_RECENT)) {
			correctedFolderId = UniId.from(FolderType.TASKS_ALL)
			limit = "10"
		}
		val tasksHelper = factoryTasksHelper
			.getTasksHelper(correctedFolderId)
		// Virtual folders are resolved to real ids here. Unfiled and flagged use the root folder
		// of class Task or FlaggedEmail, and the !! throws if that root is missing.
		val notebookId = tasksHelper.getNotebookId(correctedFolderId.localId)
		var folderId1 = correctedFolderId.localId
		if (correctedFolderId.`is`(FolderType.TASK_UNFILED)) {
			folderId1 = runBlocking { folderDao.findRootFolderByClass(FolderClass.Task) }!!.id
		}
		if (correctedFolderId.`is`(FolderType.TASK_FLAGGED)) {
			folderId1 = runBlocking { folderDao.findRootFolderByClass(FolderClass.FlaggedEmail) }!!.id
		}
		
		// Only ASCII search text reaches the SQL where clause; any other text is replaced by an
		// empty string and handled by the wrapper below.
		val builder = tasksHelper.fillWhereString(if (SmartNotesHelper.isPureAscii(searchText)) searchText else "", withDeleted)
		val whereValues = tasksHelper.fillWhereValues(notebookId, folderId1, withDeleted)
		
		val order = tasksHelper.getOrder(sortOrder)
		// Results are grouped by task_task_id, and limit is only set for the recent folder. The
		// task_task_title_flag column is the constant 1 or 0, depending on isSupportFolderName.
		val sqlQuery = SQLiteQueryBuilder.buildQueryString(
				false, TABLE_TASK_INNER_JOIN, arrayOf(
				"task_task_id AS _id",
				(if (correctedFolderId.isSupportFolderName) " (1 = 1) " else " (1 = 0) ") + " AS task_task_title_flag",
				"task_task_id AS task_task_id",
				"task_sync_status",
				"task_external_id",
				"task_name",
				"task_lastmod_date",
				"task_folder_id",
				"task_task_status",
				"task_is_own",
				"task_due_date",
				"task_start_date",
				"task_complete_date",
				"task_is_reminder_set",
				"task_due_date",
				"task_importance",
				"task_plain_text",
				"task_body",
				"task_in_trash",
				"task_prev_ext_folder_id",
				"task_reccurence",
				"task_internal_id",
				"task_order_id",
				"notebook_name",
				"notebook_type",
				"folder_name",
				"folder_parent_folder_id",
				"folder_class"
		), builder.toString(), "task_task_id", null, order, limit)
		// whereValues are bound in order to the placeholders of the where string built above.
		val query = SimpleSQLiteQuery(sqlQuery, whereValues.toTypedArray())
		val cursor = taskDao.findAll(query)
		// Non-ASCII filters are applied in memory by FilterCursorWrapper
		val isSmartFolderNotAscii = (correctedFolderId.isSmartFolder
				&& !SmartNotesHelper.isPureAscii(runBlocking { smartFolderDao.findById(correctedFolderId.localId)!!.filterText }))
		return if (!SmartNotesHelper.isPureAscii(searchText) || isSmartFolderNotAscii) {
			FilterCursorWrapper(cursor, searchText, tasksHelper)
		} else cursor
	}
	
	/**
	 * A due date that DateConverter cannot convert falls back to MAX_DATE in the second date
	 * column. customJson is stored as its string form, and the trailing nine parameters are always
	 * null.
	 */
	private fun convertToTask(task: NBTask): Task = Task(
			task.id,
			task.body,
			task.plaintText,
			task.folderId,
			task.importance,
			task.taskStatus,
			task.dueDate,
			DateConverter().convert(task.dueDate) ?: MAX_DATE,
			task.startDate,
			task.completeDate,
			task.isReminder,
			task.reminderDueDate,
			task.name,
			task.createdDate,
			task.lastModifiedDate,
			task.externalId,
			task.externalChangeKey,
			task.isJustCreated,
			task.syncStatus,
			task.syncStatusBeforeLock,
			task.inTrash(),
			task.prevExtFolderId,
			task.orderPosition,
			task.internalId,
			task.customJson?.toString(),
			task.isOwn,
			task.recurrencyType,
			null, null, null, null, null, null, null, null, null
	)

	/**
	 * The folder class comes from the parent folder rather than from the task row.
	 */
	private fun convertToNbTask(task: Task, parentFolder: Folder): NBTask {
		val nbTask = NBTask(task.id, parentFolder.folderClass)
		nbTask.name = task.name
		nbTask.createdDate = task.createdAt
		nbTask.lastModifiedDate = task.updatedAt
		nbTask.isJustCreated = task.justCreated
		nbTask.setSyncStatus(task.syncStatus)
		nbTask.setSyncStatusBeforeLock(task.syncStatusBeforeLock)
		nbTask.importance = task.importance
		nbTask.body = task.body
		nbTask.setPlainText(task.plainText)
		nbTask.setExchangeId(task.ewsId)
		nbTask.setExchangeChangeKey(task.changeKey)
		nbTask.folderId = task.folderId!!
		nbTask.taskStatus = task.taskStatus
		nbTask.dueDate = task.dueDate
		nbTask.startDate = task.startDate
		nbTask.completeDate = task.completeDate
		nbTask.isReminder = task.isReminderSet
		nbTask.reminderDueDate = task.reminderDueDate
		nbTask.setInTrash(task.inTrash)
		nbTask.prevExtFolderId = task.previousEwsFolderId
		nbTask.isOwn = task.isOwn
		nbTask.internalId = task.internalId

		// A null order id becomes position 0.
		nbTask.orderPosition = task.orderId ?: 0

		// Malformed JSON is logged at verbose level, and customJson is then left at whatever
		// NBTask holds by default.
		try {
			nbTask.customJson = if (task.customJson != null) JSONObject(task.customJson!!) else null
		} catch (e: JSONException) {
			Timber.tag(TAG).v(e)
		}

		nbTask.recurrencyType = task.reccurence
		return nbTask
	}

	companion object {
		private val TAG = SupportTasksStorage::class.java.simpleName
		/**
		 * Stored for tasks without a usable due date, in the same text form as other stored dates.
		 */
		private const val MAX_DATE = "9999-12-31 23:59:59.997"

		/**
		 * Joins task to folder and folder to notebook, so tasks whose folder or notebook row is
		 * missing do not appear in getTasks results.
		 */
		private const val TABLE_TASK_INNER_JOIN = "task, notebook, folder ON folder_folder_id = task_folder_id AND notebook_notebook_id = folder_notebook_id"
	}
}
