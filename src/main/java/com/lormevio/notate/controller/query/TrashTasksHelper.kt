/*
 * Selects trashed tasks. The condition uses a literal 1 rather than a placeholder.
 */
package com.lormevio.notate.controller.query

import com.lormevio.notate.sync.SyncManager

internal class TrashTasksHelper(syncManager: SyncManager) : AbstractTasksHelper(syncManager) {

    override fun differentWhereString(): StringBuilder {
        val whereString = StringBuilder()
        whereString.append("task_in_trash").append(" = 1 ")
        return whereString
    }

    /**
     * The condition has no placeholders, so the value list is empty.
     */
    override fun differentWhereValues(id: Long): List<String> {
        return ArrayList()
    }
}
