/*
 * Limits notes to one folder and excludes trashed ones, using two positional placeholders.
 */
package com.lormevio.notate.controller.query

import com.lormevio.notate.sync.SyncManager

internal class ServerFolderNotesHelper(syncManager: SyncManager) : AbstractNotesHelper(syncManager) {

    override fun differentWhereString(): StringBuilder {
        val whereString = StringBuilder()
        whereString.append("note_folder_id=? AND ")
        // The trailing space keeps any clause appended after this one separated.
        whereString.append("note_in_trash=? ")
        return whereString
    }

    /**
     * Passes folderId, not id, to fill the folder placeholder. For example, folder 42 gives ["42",
     * "0"] followed by the delete-search values.
     */
    override fun fillWhereValues(id: Long, folderId: Long, withDeleted: Boolean): List<String> {
        return differentWhereValues(folderId) + deleteSearchWhereValues(withDeleted)
    }

    override fun differentWhereValues(id: Long): List<String> {
        return listOf(id.toString(), "0")
    }
}
