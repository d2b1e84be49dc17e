/*
 * Routes generic notebook-item operations to the note or task repository, based on either a folder
 * class or the item's runtime type, so callers can handle notes and tasks through one interface.
 * Calls keyed by FolderClass dispatch on StickyNote or Task. For FlaggedEmail they throw
 * IllegalArgumentException, except deleteItemById, which ignores it. Calls that take an
 * NBNotebookItem dispatch on NBNote or NBTask and throw for any other subtype. No state is kept
 * beyond the three injected repositories.
 */
package com.lormevio.notate.db

import android.database.Cursor

import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.NBNote
import com.lormevio.notate.model.NBNotebookItem
import com.lormevio.notate.model.NBTask
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.model.UniId

class SupportItemsStorage(private val foldersRepository: SupportFoldersRepository, private val tasksRepository: SupportTasksRepository, private val notesRepository: SupportNotesRepository) : SupportItemsRepository {
    /**
     * Maps the item kind to its id column name, for example Task gives task_task_id; flagged items
     * throw instead.
     */
    override fun getItemIdColumnName(folderClass: FolderClass) =
            when (folderClass) {
                FolderClass.StickyNote -> "note_note_id"
                FolderClass.Task -> "task_task_id"
                FolderClass.FlaggedEmail -> throw IllegalArgumentException("This action is restricted for the flagged items")
            }

    /**
     * Unlike the other FolderClass-keyed methods, the else branch makes FlaggedEmail a no-op
     * rather than an exception, so deleting a flagged item by id silently does nothing.
     */
    override fun deleteItemById(itemId: Long, folderClass: FolderClass) {
        when (folderClass) {
            FolderClass.StickyNote -> notesRepository.deleteNote(itemId)
            FolderClass.Task -> tasksRepository.deleteTask(itemId)
            else -> {
            }
        }
    }

    /**
     * Resolves the folder from the item's folderId; the !! turns a missing folder into a
     * NullPointerException instead of a null result.
     */
    override fun getFolderByItem(item: NBNotebookItem): NBFolder =
            when (item) {
                is NBNote -> foldersRepository.getFolderById(item.folderId)!!
                is NBTask -> foldersRepository.getFolderById(item.folderId)!!
                else -> throw IllegalArgumentException("Unknown type of item ${item.javaClass.simpleName}")
            }

    override fun getAllItem(folder: NBFolder): Cursor {
        return when (folder.folderClass) {
            // Wraps the folder id as a server UniId and asks for natural sort order, no search
            // text and withDeleted set to true.
            FolderClass.StickyNote -> notesRepository.getNotes(UniId.fromServerId(folder.id), SortOrder.natural, null, true)
            FolderClass.Task -> tasksRepository.getTasks(UniId.fromServerId(folder.id), SortOrder.natural, null, true)
            FolderClass.FlaggedEmail -> throw IllegalArgumentException("This action is restricted for the flagged items")
        }
    }

    override fun updateItem(item: NBNotebookItem) {
        when (item) {
            is NBNote -> notesRepository.updateNote(item)
            is NBTask -> tasksRepository.updateTask(item)
            else -> throw IllegalArgumentException("Unknown type of item ${item.javaClass.simpleName}")
        }
    }

    override fun getItemById(folderClass: FolderClass, itemId: Long): NBNotebookItem? =
            when (folderClass) {
                FolderClass.StickyNote -> notesRepository.getNoteById(itemId)
                FolderClass.Task -> tasksRepository.getTaskById(itemId)
                FolderClass.FlaggedEmail -> throw IllegalArgumentException("This action is restricted for the flagged items")
            }

    /**
     * Same dispatch as deleteItemById but keyed on the item's type, so unknown item types throw
     * instead of being ignored.
     */
    override fun deleteItem(item: NBNotebookItem) {
        when (item) {
            is NBNote -> notesRepository.deleteNote(item.id)
            is NBTask -> tasksRepository.deleteTask(item.id)
            else -> throw IllegalArgumentException("Unknown type of item ${item.javaClass.simpleName}")
        }
    }

    /**
     * Returns the matching repository's justCreated cursor for the folder; an InterruptedException
     * from that call propagates to the caller.
     */
    @Throws(InterruptedException::class)
    override fun justCreated(folderId: Long, folderClass: FolderClass): Cursor {
        return when (folderClass) {
            FolderClass.StickyNote -> notesRepository.justCreated(folderId)
            FolderClass.Task -> tasksRepository.justCreated(folderId)
            FolderClass.FlaggedEmail -> throw IllegalArgumentException("This action is restricted for the flagged items")
        }
    }

    /**
     * Creates the item, then reads it back by the returned id so the caller receives the stored
     * object; notes are always created with isFavorite false.
     */
    override fun createItem(folder: NBFolder, name: String, isJustCreated: Boolean): NBNotebookItem? {
        return when (folder.folderClass) {
            FolderClass.StickyNote -> {
                val newNoteId = notesRepository.createNote(folder.id, name, isJustCreated, false)
                notesRepository.getNoteById(newNoteId)
            }
            FolderClass.Task -> {
                val newTaskId = tasksRepository.createTask(folder.id, name, isJustCreated)
                tasksRepository.getTaskById(newTaskId)
            }
            FolderClass.FlaggedEmail -> throw IllegalArgumentException("This action is restricted for the flagged items")
        }
    }

}
