/*
 * Declares the task storage contract: queries that return raw Cursors for list screens,
 * single-task lookups and writes, plus a Unit change stream inherited from ChangesSource.
 */
package com.lormevio.notate.db

import android.database.Cursor
import com.lormevio.notate.model.NBTask
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.changes.ChangesSource
import com.lormevio.notate.repository.TasksRepository

interface SupportTasksRepository : TasksRepository, ChangesSource<Unit> {
    fun getTasks(
        folderId: UniId,
        sortOrder: SortOrder,
        searchText: String?,
        withDeleted: Boolean
    ): Cursor

    fun getTaskById(taskId: Long): NBTask
    fun getTaskByEWSId(exchangeAccountId: Long, taskId: String): NBTask?
    override fun createTask(folderId: Long, title: String, isJustCreated: Boolean): Long
    fun updateTask(task: NBTask)
    fun getLastPosition(folderId: Long): Int
    /**
     * Takes task ids as strings, while applyTaskOrder below takes them as a long array.
     */
    fun applyTaskOrderFromFolder(folderId: Long, taskIds: List<String>)
    fun applyTaskOrder(folderId: Long, taskIds: LongArray)
    fun updateTaskFromUI(task: NBTask, updateLastEditDate: Boolean)

    /**
     * Declared for Java callers, which must handle InterruptedException.
     */
    @Throws(InterruptedException::class)
    fun justCreated(folderId: Long): Cursor

    fun deleteTasksByFolderId(folderId: Long)
    fun deleteTask(taskId: Long)
}
