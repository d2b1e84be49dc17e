/*
 * Creates a task in the given folder inside the presenter's coroutine scope, then either opens it
 * or shows an error, with a loading indicator covering the whole call.
 */
package com.lormevio.notate.presentation.screen.folder_list.mvp

import com.lormevio.notate.interactor.CreateTask
import com.lormevio.notate.model.UniId
import com.lormevio.notate.presentation.base.CoroutineScopePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TasksFoldersListPresenter(private val createTaskUseCase: CreateTask) :
    CoroutineScopePresenter<TasksFolderListView>() {
    fun createTask(folderId: UniId) {
        // Loading is shown before launching so it appears at once; both branches below hide it.
        view.showLoading()
        launch {
            try {
                val newTaskId = createTaskUseCase.execute(folderId)
                // View updates run on Dispatchers.Main, whatever dispatcher the launched coroutine
                // uses.
                withContext(Dispatchers.Main) {
                    view.hideLoading()
                    view.openTask(newTaskId)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    view.hideLoading()
                    view.showError(e.message ?: "Undefined error")
                }
            }
        }
    }
}
