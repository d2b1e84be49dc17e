/*
 * Takes the parent's notes folders and removes those shared with the user whose share is not yet
 * accepted.
 */
package com.lormevio.notate.app.filemanager.common.loader

import android.content.Context
import com.lormevio.notate.model.NBFolder

class NotesOwnFolderLoader(context: Context) : NotesFolderLoader(context) {
    override fun loadInBackground(): List<NBFolder> {
        return super.loadInBackground().filter {
            !(it.isSharesWithMe && !it.isShareAccepted)
        }
    }
}
