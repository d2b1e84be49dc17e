/*
 * Declares item storage keyed by FolderClass: single items come back as NBNotebookItem, while
 * folder listings and just-created items come back as an Android Cursor.
 */
package com.lormevio.notate.db

import android.database.Cursor
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.NBNotebookItem

interface SupportItemsRepository {

    fun getItemById(folderClass: FolderClass, itemId: Long): NBNotebookItem?

    fun getFolderByItem(item: NBNotebookItem): NBFolder

    /**
     * The returned Cursor holds database resources, so the caller should close it.
     */
    fun getAllItem(folder: NBFolder): Cursor

    fun createItem(folder: NBFolder, name: String, isJustCreated: Boolean): NBNotebookItem?

    fun updateItem(item: NBNotebookItem)

    fun deleteItem(item: NBNotebookItem)

    fun deleteItemById(itemId: Long, folderClass: FolderClass)

    @Throws(InterruptedException::class)
    fun justCreated(folderId: Long, folderClass: FolderClass): Cursor

    fun getItemIdColumnName(folderClass: FolderClass): String
}
