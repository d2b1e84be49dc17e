/*
 * Maps a folder's type to the tasks query helper that builds its query. Each call returns a new
 * helper that shares the injected sync manager, and unlisted types fail with
 * IllegalArgumentException.
 */
package com.lormevio.notate.controller.query

import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.model.FolderType.*
import com.lormevio.notate.model.UniId
import com.lormevio.notate.sync.SyncManager

class FactoryTasksHelper(private val syncManager: SyncManager,
                         private val smartFoldersRepository: SupportSmartFoldersRepository) {

    fun getTasksHelper(folderId: UniId): ITasksHelper {
        return when (folderId.folderType) {
            // The recent view reuses the all-tasks helper, so both get the same filter from this
            // factory.
            TASKS_ALL, TASK_RECENT -> {
                AllTasksHelper(syncManager)
            }
            // Unlike SmartNotesHelper, this constructor takes the repository before the sync
            // manager.
            SMART_FOLDER -> SmartTasksHelper(folderId.localId, smartFoldersRepository, syncManager)
            // Unfiled, flagged and server folders all map to one helper class, so this factory
            // does not tell them apart.
            TASK_UNFILED, TASK_FLAGGED, SERVER_FOLDER -> {
                ServerFolderTasksHelper(syncManager)
            }
            TASK_THIS_WEEK -> {
                ThisWeekTasksHelper(syncManager)
            }
            TASK_TODAY -> {
                TodayTasksHelper(syncManager)
            }
            TASK_TOMORROW -> {
                TomorrowTasksHelper(syncManager)
            }
            TASK_UPCOMING_WEEK -> {
                UpcomingWeekTasksHelper(syncManager)
            }
            TASK_COMPLETED -> {
                CompletedTasksHelper(syncManager)
            }
            TASK_TRASH -> {
                TrashTasksHelper(syncManager)
            }
            else -> {
                throw IllegalArgumentException("Can't create task helper for folder $folderId")
            }
        }

    }
}
