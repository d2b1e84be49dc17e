/*
 * Creates a task by resolving the folder id to a local task folder, naming it with the default
 * new-task title and flagging it as just created.
 */
package com.lormevio.notate.interactor

import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.UniId
import com.lormevio.notate.repository.FoldersRepository
import com.lormevio.notate.repository.NamesRepository
import com.lormevio.notate.repository.SyncRepository
import com.lormevio.notate.repository.TasksRepository

class CreateTask(
    private val syncRepository: SyncRepository,
    private val tasksRepository: TasksRepository,
    private val foldersRepository: FoldersRepository,
    private val namesRepository: NamesRepository
) {
    fun execute(folderId: UniId): Long {
        val resolved = foldersRepository.supportResolveLocalId(folderId, FolderClass.Task)
        val name = namesRepository.newTaskTitle

        val taskId = tasksRepository.createTask(resolved, name, isJustCreated = true)
        // The lock uses the id returned by createTask, so the task exists before it is locked and
        // its id returned.
        syncRepository.lockTask(taskId)

        return taskId
    }
}
