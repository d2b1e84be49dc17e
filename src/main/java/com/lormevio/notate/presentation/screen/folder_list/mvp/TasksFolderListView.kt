/*
 * Screen contract the tasks presenter drives: open a task by id or select the default folder.
 */
package com.lormevio.notate.presentation.screen.folder_list.mvp

import com.lormevio.notate.app.dialog.DeleteSmartFolderDialog
import com.lormevio.notate.presentation.base.LeView

interface TasksFolderListView : DeleteSmartFolderDialog.Listener, LeView {
    fun openTask(taskId: Long)
    fun selectDefaultFolder()
}
