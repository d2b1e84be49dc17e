/*
 * Selects trashed notes with a literal condition instead of a bound parameter.
 */
package com.lormevio.notate.controller.query

import com.lormevio.notate.sync.SyncManager

class TrashNotesHelper(syncManager: SyncManager) : AbstractNotesHelper(syncManager) {

    override fun differentWhereString(): StringBuilder {
        val whereString = StringBuilder()
        whereString.append("note_in_trash = 1 ")
        return whereString
    }

    /**
     * The condition has no placeholders, so no bound values are needed.
     */
    override fun differentWhereValues(id: Long): List<String> {
        return ArrayList()
    }
}
