/*
 * Declares folder storage for notebooks: create, look up by local or Exchange id, list per folder
 * class, update, delete and mark deleted, plus per-folder sync status and custom ordering. It is
 * also a ChangesSource with Unit as its type argument.
 */
package com.lormevio.notate.db

import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.changes.ChangesSource
import org.json.JSONArray

interface SupportFoldersRepository : ChangesSource<Unit> {
    fun createFolder(folder: NBFolder): Long
    fun getFolderById(id: Long): NBFolder?
    fun getFolderByEWSId(ewsId: String, exchangeAccountId: Long): NBFolder?
    @Throws(InterruptedException::class)
    fun getFoldersInNotebook(notebookId: Long, folderClass: FolderClass): List<NBFolder>
    /**
     * Unlike getFoldersInNotebook, this may return null instead of a list.
     */
    fun getSharesFolder(notebookId: Long, folderClass: FolderClass): List<NBFolder>?
    fun folderExists(notebookId: Long, folderName: String, folderClass: FolderClass): Boolean
    fun updateFolder(folder: NBFolder)
    fun markMeAndChildsDeleted(folder: NBFolder)
    /**
     * Deletes by account id plus Exchange id, whereas deleteFolder takes the local id.
     */
    fun deleteFolderbyExtId(exchangeAccountId: Long, ewsId: String)
    fun deleteFolder(folderId: Long)
    fun getChildren(parentId: Long): List<NBFolder>
    fun getTasksFoldersForUI(notebookId: Long): List<NBFolder>
    fun getNotesFoldersForUI(notebookId: Long): List<NBFolder>

    fun updateFolderSyncStatus(folderId: Long, syncStatus: SyncStatus)

    fun getFolderSyncStatus(folderId: Long): SyncStatus?

    fun getRootFolder(exchangeAccountId: Long, folderClass: FolderClass): NBFolder

    fun resolveUniId(folderId: Long): UniId
    fun getCustomOrderForFolder(folderId: Long): JSONArray
}
