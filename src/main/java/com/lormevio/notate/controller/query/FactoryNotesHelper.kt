/*
 * Chooses the notes query helper for a folder from its folder type. Each call builds a new helper
 * around the shared sync manager. Only smart folders also get the folder's local id and the
 * smart-folders repository.
 */
package com.lormevio.notate.controller.query

import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.model.FolderType.*
import com.lormevio.notate.model.UniId
import com.lormevio.notate.sync.SyncManager

class FactoryNotesHelper(private val syncManager: SyncManager,
                         private val smartFoldersRepository: SupportSmartFoldersRepository) {

    fun getNotesHelper(folderId: UniId): INotesHelper {
        return when (folderId.folderType) {
            // Server folders and the unfiled notes view share one helper. Any type not listed
            // here, including every task type, reaches the else branch and throws
            // IllegalArgumentException.
            SERVER_FOLDER, NOTES_UNFILED -> {
                ServerFolderNotesHelper(syncManager)
            }
            NOTES_ALL -> {
                AllNotesHelper(syncManager)
            }
            NOTES_FAVOURITES -> {
                FavoriteNotesHelper(syncManager)
            }
            NOTES_TRASH -> {
                TrashNotesHelper(syncManager)
            }
            SMART_FOLDER -> SmartNotesHelper(folderId.localId, syncManager, smartFoldersRepository)
            else -> {
                throw IllegalArgumentException("Can't create notes helper for folder $folderId")
            }
        }

    }
}
