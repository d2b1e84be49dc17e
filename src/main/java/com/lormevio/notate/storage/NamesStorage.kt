/*
 * Supplies the default titles for new tasks and notes, read once from string resources when the
 * object is constructed.
 */
package com.lormevio.notate.storage

import android.content.Context
import com.lormevio.notate.R
import com.lormevio.notate.repository.NamesRepository

class NamesStorage(context: Context) : NamesRepository {
    override val newTaskTitle: String = context.getString(R.string.menu_folders_new_task)
    override val newNoteTitle: String = context.getString(R.string.menu_folders_new_note)
}
