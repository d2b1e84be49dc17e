/*
 * Resolves the display name of a folder on a background loader thread, keyed by the UniId that
 * getArgs stores in the argument bundle. The constructor reads that id once, and loadInBackground
 * then picks a source by folder type: server folders read the folder repository, smart folders
 * read the smart-folder repository, and all other types map to a string resource.
 */
package com.cyneren.framework.utils.loader

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.lormevio.notate.R
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportSmartFoldersRepository
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.UniId

class NBNameLoader(
    private val exchangeAccountRepository: SupportExchangeAccountRepository,
    private val foldersRepository: SupportFoldersRepository,
    private val smartFoldersRepository: SupportSmartFoldersRepository,
    applicationContext: Context,
    args: Bundle
) : GeneralLoader<String>(applicationContext) {
    val mFolderID: UniId

    init {
        // The bundle's class loader is set before reading so the parcelled UniId can be
        // unmarshalled. If the id is missing, construction throws NullPointerException instead of
        // leaving the field unset.
        args.classLoader = UniId::class.java.classLoader
        mFolderID =
            args.getParcelable(COMPLEX_FOLDER_ID) ?: throw NullPointerException()
    }

    override fun loadInBackground(): String? {
        // A server folder needs a matching notebook entry. Without one the result is the empty
        // string; with one but no folder row the result is null.
        if (mFolderID.`is`(FolderType.SERVER_FOLDER)) {
            return if (exchangeAccountRepository.getNotebookByFolderId(mFolderID.localId) != null) {
                foldersRepository.getFolderById(mFolderID.localId)?.name
            } else {
                ""
            }
        }
        if (mFolderID.`is`(FolderType.SMART_FOLDER)) {
            return smartFoldersRepository.getSmartFolderById(mFolderID.localId)?.name ?: ""
        }
        // Every other type is a built-in folder whose name comes from string resources rather than
        // from storage.
        return context.getString(specialName(mFolderID))
    }

    /**
     * Notes and tasks share the unfiled, recent and trash resources, and any unlisted type falls
     * back to R.string.empty.
     */
    private fun specialName(folder: UniId): Int {
        return when (folder.folderType) {
            FolderType.NOTES_ALL -> R.string.filemanager_all_notes
            FolderType.NOTES_UNFILED -> R.string.unfiled
            FolderType.NOTES_FAVOURITES -> R.string.filemanager_favorites
            FolderType.NOTES_RECENT -> R.string.filemanager_recent
            FolderType.NOTES_TRASH -> R.string.filemanager_trash
            FolderType.TASKS_ALL -> R.string.filemanager_all_tasks
            FolderType.TASK_UNFILED -> R.string.unfiled
            FolderType.TASK_FLAGGED -> R.string.flagged_items
            FolderType.TASK_THIS_WEEK -> R.string.filemanager_this_week
            FolderType.TASK_RECENT -> R.string.filemanager_recent
            FolderType.TASK_TODAY -> R.string.filemanager_today
            FolderType.TASK_TOMORROW -> R.string.filemanager_tomorrow
            FolderType.TASK_UPCOMING_WEEK -> R.string.filemanager_upcoming_week
            FolderType.TASK_COMPLETED -> R.string.filemanager_completed
            FolderType.TASK_TRASH -> R.string.filemanager_trash
            else -> R.string.empty
        }
    }

    companion object {
        private const val COMPLEX_FOLDER_ID = "COMPLEX_FOLDER_ID"
        fun getArgs(folderId: UniId): Bundle {
            return bundleOf(
                COMPLEX_FOLDER_ID to folderId
            )
        }
    }
}
