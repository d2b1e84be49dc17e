/*
 * Screen contract the notes presenter drives: open a note by id or select the default folder.
 */
package com.lormevio.notate.presentation.screen.folder_list.mvp

import com.lormevio.notate.app.dialog.DeleteSmartFolderDialog
import com.lormevio.notate.presentation.base.LeView

interface NotesFolderListView : DeleteSmartFolderDialog.Listener, LeView {
    fun openNote(noteId: Long)
    fun selectDefaultFolder()
}
