/*
 * Declares notebook access for the Exchange account: lookups by notebook, folder, note, task or
 * item id, the stored credential, sync state per folder class, and notebook create, update and
 * delete calls.
 */
package com.lormevio.notate.db

import com.lormevio.notate.model.ExchangeCredential
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBNotebook
import com.lormevio.notate.model.UiSyncStatus

interface SupportExchangeAccountRepository {
    fun getEWSNotebook(): NBNotebook?
    fun getNotebookById(id: Long): NBNotebook?
    fun getNotebookByFolderId(folderId: Long): NBNotebook?
    fun getNotebookByNoteId(noteId: Long): NBNotebook?
    fun getNotebookByTaskId(taskId: Long): NBNotebook?
    fun getNotebookByItemId(folderClass: FolderClass, itemId: Long): NBNotebook?
    fun getExchangeAccount(): ExchangeCredential?
    fun getNotebookSyncState(folderClass: FolderClass): UiSyncStatus.State

    /**
     * Update sync_status fields in notebook object according to given folderClass
     */
    fun updateNotebookSyncStatus(notebook: NBNotebook, folderClass: FolderClass)

    /**
     * Update notebook record in database
     */
    fun updateNotebook(notebook: NBNotebook)

    /**
     * Takes the account connection values as nullable strings and returns a Long rather than the
     * notebook object.
     */
    fun createNotebook(notebookName: String, server: String?, login: String?, pass: String?, email: String?): Long
    fun deleteNotebook(notebook: NBNotebook)

    fun markDeleteNotebook(notebook: NBNotebook)
}
