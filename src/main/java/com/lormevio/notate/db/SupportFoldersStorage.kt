/*
 * Stores and reads folders through FolderDao, converting between database Folder rows and NBFolder
 * model objects in both directions. Every DAO call runs inside runBlocking, so each method blocks
 * its caller until the DAO work is done. Folders form a tree through parentFolderId, and a parent
 * of -1 marks a notebook's root for a folder class. Recursive walks go down that tree one
 * getChildren or findByParentId call per level. Each write sends a Change.Unknown on the changes
 * flow, and a hard delete also removes the folder's notes and tasks.
 */
package com.lormevio.notate.db

import com.lormevio.notate.data.storage.db.dao.FolderDao
import com.lormevio.notate.data.storage.db.model.Folder
import com.lormevio.notate.model.FolderClass
import com.lormevio.notate.model.FolderType
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.SharedStatus
import com.lormevio.notate.model.SortCriteria
import com.lormevio.notate.model.SortDirection
import com.lormevio.notate.model.SortOrder
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.model.UniId
import com.lormevio.notate.model.changes.Change
import com.lormevio.notate.model.changes.ChangesSource

import java.util.Date

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import org.json.JSONArray

/**
 * The Unit payload means subscribers learn only that something changed and must re-read whatever
 * they show.
 */
class SupportFoldersStorage(
    private val folderDao: FolderDao,
    private val notesRepository: SupportNotesRepository,
    private val tasksRepository: SupportTasksRepository
) : SupportFoldersRepository, ChangesSource<Unit> {

    /**
     * offer never suspends, and its Boolean result is ignored at every call site, so a change that
     * cannot be buffered is not retried.
     */
    private val changesChannel = BroadcastChannel<Change<Unit>>(1)

    /**
     * Each collection opens its own subscription, so a collector sees only changes sent after it
     * starts.
     */
    override val changes: Flow<Change<Unit>>
        get() = changesChannel.asFlow()

    /**
     * This sets a DELETED status and keeps the rows. It writes the folder before its children and
     * sends one change per folder, so a folder with one child and one grandchild yields three
     * saves and three changes.
     */
    override fun markMeAndChildsDeleted(folder: NBFolder): Unit = runBlocking {
        folderDao.saveSyncStatus(folder.id, SyncStatus.DELETED)
        changesChannel.offer(Change.Unknown())

        getChildren(folder.id).forEach { markMeAndChildsDeleted(it) }
    }

    /**
     * The notebookId fills getRootFolder's account slot, and that lookup is by notebook and class.
     * The root itself is excluded. Example: root has A and B, and A has A1, giving [A, B, A1].
     */
    override fun getFoldersInNotebook(notebookId: Long, folderClass: FolderClass): List<NBFolder> = runBlocking {
        // getRootFolder throws NoSuchElementException when the notebook has no root of this class.
        getDeepChildren(getRootFolder(notebookId, folderClass))
    }

    override fun getFolderSyncStatus(folderId: Long): SyncStatus? = runBlocking {
        // The result is null both for a missing row and for a row whose status is null.
        folderDao.findById(folderId)?.syncStatus
    }

    override fun updateFolderSyncStatus(folderId: Long, syncStatus: SyncStatus): Unit = runBlocking<Unit> {
        folderDao.saveSyncStatus(folderId, syncStatus)
        changesChannel.offer(Change.Unknown())
    }

    /**
     * Only folders shared with the user are returned, and DELETED ones are not filtered out.
     */
    override fun getSharesFolder(notebookId: Long, folderClass: FolderClass): List<NBFolder> = runBlocking {
        folderDao
            .findByClassAndSharedStatus(notebookId, folderClass, SharedStatus.WITH_ME)
            .map { it.convertToNbFolder() }
    }

    /**
     * Folders marked DELETED are skipped, so their names can be reused. The match ignores case, so
     * "Work" finds "work".
     */
    override fun folderExists(notebookId: Long, folderName: String, folderClass: FolderClass): Boolean = runBlocking {
        folderDao
            .findByClass(notebookId, folderClass)
            .filter { it.syncStatus != SyncStatus.DELETED }
            .any { it.name.equals(folderName, ignoreCase = true) }
    }

    /**
     * The passed folder is changed in place, so afterwards the caller's object has equal created
     * and modified dates.
     */
    override fun createFolder(folder: NBFolder): Long = runBlocking {
        val newDate = Date()
        folder.createdDate = newDate
        folder.lastModifiedDate = newDate

        val id = folderDao.save(folder.convertToFolder())
        changesChannel.offer(Change.Unknown())

        id
    }

    /**
     * Roots are rows with parent -1. The first one matching both notebook and class wins, and
     * first throws if none matches.
     */
    override fun getRootFolder(exchangeAccountId: Long, folderClass: FolderClass): NBFolder = runBlocking {
        folderDao.findByParentId(-1L)
            .first { it.notebookId == exchangeAccountId && it.folderClass == folderClass }
            .convertToNbFolder()
    }

    /**
     * This runs without runBlocking. The cursor is read in custom sort order, descending, and
     * closed by use even if reading fails.
     */
    override fun getCustomOrderForFolder(folderId: Long): JSONArray {
        val sortOrder = SortOrder(SortCriteria.SORT_CUSTOM, SortDirection.DESC)
        // takeIf returns null once moveToNext is false, which ends the sequence, so a cursor with
        // three rows gives a three-element array in cursor order.
        val notes = tasksRepository
            .getTasks(UniId.fromServerId(folderId), sortOrder, null, false)
            .use { cursor ->
                generateSequence { cursor.takeIf { it.moveToNext() } }
                    .map { it.getString(it.getColumnIndex("task_internal_id")) }
                    .toList()
            }

        return JSONArray().apply {
            notes.forEach { put(it) }
        }
    }

    override fun getFolderById(id: Long): NBFolder? = runBlocking {
        folderDao.findById(id)?.convertToNbFolder()
    }

    /**
     * The filter runs after conversion, so a row with a null parent throws before the DELETED
     * check.
     */
    override fun getNotesFoldersForUI(notebookId: Long): List<NBFolder> = runBlocking {
        folderDao
            .findByClass(notebookId, FolderClass.StickyNote)
            .map { it.convertToNbFolder() }
            .filter { it.syncStatus != SyncStatus.DELETED }
    }

    override fun getChildren(parentId: Long): List<NBFolder> = runBlocking {
        folderDao
            .findByParentId(parentId)
            .map { it.convertToNbFolder() }
    }

    override fun getTasksFoldersForUI(notebookId: Long): List<NBFolder> = runBlocking {
        folderDao
            .findByClass(notebookId, FolderClass.Task)
            .map { it.convertToNbFolder() }
            .filter { it.syncStatus != SyncStatus.DELETED }
    }

    /**
     * Dates are saved as the caller set them, and nothing here touches lastModifiedDate.
     */
    override fun updateFolder(folder: NBFolder): Unit = runBlocking<Unit> {
        folderDao.save(folder.convertToFolder())
        changesChannel.offer(Change.Unknown())
    }

    override fun getFolderByEWSId(ewsId: String, exchangeAccountId: Long): NBFolder? = runBlocking {
        folderDao.findByEwsId(ewsId, exchangeAccountId)?.convertToNbFolder()
    }

    /**
     * The row goes first, but its children still reference folderId, so findByParentId finds them.
     * Each descendant is fully deleted, items included, before this folder's notes and tasks go,
     * and then one change is sent per folder.
     */
    override fun deleteFolder(folderId: Long): Unit = runBlocking<Unit> {
        // delete folder
        folderDao.delete(folderId)

        // delete children
        folderDao.findByParentId(folderId)
            .map { it.id }
            .forEach { deleteFolder(it) }

        // delete notes and tasks in folder
        notesRepository.deleteNotesByFolderId(folderId)
        tasksRepository.deleteTasksByFolderId(folderId)

        changesChannel.offer(Change.Unknown())
    }

    /**
     * The lookup uses ewsId within the account's notebook, and nothing happens when no folder
     * matches.
     */
    override fun deleteFolderbyExtId(exchangeAccountId: Long, ewsId: String) {
        getFolderByEWSId(ewsId, exchangeAccountId)?.also { deleteFolder(it.id) }
    }

    /**
     * The !! throws when no folder has this id.
     */
    override fun resolveUniId(folderId: Long): UniId {
        val folder = getFolderById(folderId)!!
        // A Task root maps to TASKS_ALL, while a folder with id 42 below a root maps to
        // fromServerId(42).
        return if (folder.parentFolderId == -1L) {
            when (folder.folderClass) {
                FolderClass.StickyNote -> UniId.from(FolderType.NOTES_ALL)
                FolderClass.Task -> UniId.from(FolderType.TASKS_ALL)
                FolderClass.FlaggedEmail -> UniId.from(FolderType.TASK_FLAGGED)
            }
        } else {
            UniId.fromServerId(folder.id)
        }
    }

    /**
     * The result is direct children first, then each child's subtree in turn. A root with A and B,
     * where A has A1 and B has B1, gives [A, B, A1, B1].
     */
    private fun getDeepChildren(folder: NBFolder): List<NBFolder> {
        val childrenFolders = getChildren(folder.id)
        return childrenFolders + childrenFolders.flatMap { getDeepChildren(it) }
    }

    /**
     * The four cloudSync fields are always null in the Folder built here.
     */
    private fun NBFolder.convertToFolder(): Folder = Folder(
        id = id,
        ewsId = externalId,
        changeKey = externalChangeKey,
        hierarchySyncStatus = extHierarchySyncStatus,
        itemsSyncStatus = extItemsSyncStatus,
        notebookId = notebookId,
        name = name,
        createdAt = createdDate,
        updatedAt = lastModifiedDate,
        parentFolderId = parentFolderId,
        folderClass = folderClass,
        sharedStatus = sharedStatus,
        isShareAccepted = isShareAccepted,
        shareOwner = shareOwner,
        isUserCallUpdate = isUserCallUpdate,
        justCreated = isJustCreated,
        syncStatus = syncStatus,
        syncStatusBeforeLock = syncStatusBeforeLock,
        cloudSyncId = null,
        cloudSyncChangeKey = null,
        cloudSyncHierarchySyncStatus = null,
        cloudSyncItemsSyncStatus = null
    )

    private fun Folder.convertToNbFolder(): NBFolder = NBFolder(id).apply {
        this.name = this@convertToNbFolder.name
        this.createdDate = this@convertToNbFolder.createdAt
        this.lastModifiedDate = this@convertToNbFolder.updatedAt
        // The !! throws when a row has a null parent, which aborts any list conversion that
        // includes it.
        this.parentFolderId = this@convertToNbFolder.parentFolderId!!
        this.notebookId = this@convertToNbFolder.notebookId
        this.sharedStatus = this@convertToNbFolder.sharedStatus
        this.isShareAccepted = this@convertToNbFolder.isShareAccepted
        this.shareOwner = this@convertToNbFolder.shareOwner
        this.folderClass = this@convertToNbFolder.folderClass
        this.setExchangeId(this@convertToNbFolder.ewsId)
        this.setExchangeChangeKey(this@convertToNbFolder.changeKey)
        this.setExchangeHierarchySyncStatus(this@convertToNbFolder.hierarchySyncStatus)
        this.setExchangeItemsSyncStatus(this@convertToNbFolder.itemsSyncStatus)
        this.isUserCallUpdate = this@convertToNbFolder.isUserCallUpdate
        this.isJustCreated = this@convertToNbFolder.justCreated
        // Sync statuses are applied through setter methods rather than property assignment.
        this.setSyncStatus(this@convertToNbFolder.syncStatus)
        this.setSyncStatusBeforeLock(this@convertToNbFolder.syncStatusBeforeLock)
    }
}
