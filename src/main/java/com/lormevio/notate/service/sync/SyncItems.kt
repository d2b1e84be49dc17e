/*
 * Synchronizes the notebook items of one folder with a server reached through IServer, in two
 * passes. syncItemsForFolder first pushes every local item that is neither SYNCED nor in the trash
 * through syncItemToServer and records their ids. It then pulls the server's created, updated and
 * deleted lists in syncItemsHierarchy and finally stores the folder's items sync status. The
 * recorded ids link the passes: items pushed in this run are not treated as server changes and are
 * spared by cleanJustCreated. Every status change is saved through mItemsRepository at once,
 * mContinueChecker.continueQ is called with the notebook id between steps, and attachment work
 * goes to the shared EWSExecutor.
 */
package com.lormevio.notate.service.sync

import android.content.Context
import android.text.TextUtils
import com.fenrobex.ews.EWSExecutor
import com.lormevio.notate.db.SupportAttachmentsRepository
import com.lormevio.notate.db.SupportExchangeAccountRepository
import com.lormevio.notate.db.SupportFoldersRepository
import com.lormevio.notate.db.SupportItemsRepository
import com.lormevio.notate.db.SupportNotesRepository
import com.lormevio.notate.db.SupportTasksRepository
import com.lormevio.notate.extension.timber
import com.lormevio.notate.model.NBFolder
import com.lormevio.notate.model.NBNotebookItem
import com.lormevio.notate.model.SyncStatus
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.lormevio.notate.repository.http.IHttpRepository
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository
import com.lormevio.notate.repository.policy.IPolicyRepository
import com.lormevio.notate.service.ews.IContinueChecker
import com.lormevio.notate.service.sync.e.ServerAuthException
import com.lormevio.notate.service.sync.e.ServerConflictException
import com.lormevio.notate.service.sync.e.ServerException
import com.lormevio.notate.service.sync.e.ServerNetworkException
import com.lormevio.notate.service.sync.e.ServerNotFoundException
import com.lormevio.notate.service.sync.i.IAttachment
import com.lormevio.notate.service.sync.i.IServer
import com.lormevio.notate.service.sync.i.IServerId
import com.lormevio.notate.service.sync.i.IServerItem
import com.lormevio.notate.sync.SyncManager
import kotlinx.coroutines.CoroutineDispatcher
import timber.log.Timber
import java.util.LinkedList

/**
 * Most constructor arguments are only handed on to the EWSExecutor; the context, sync manager,
 * item and folder repositories and continue checker are kept as fields.
 */
class SyncItems(
    private val mContext: Context,
    fileSystemRepository: IFileSystemRepository,
    private val mSyncManager: SyncManager,
    httpRepository: IHttpRepository,
    policyRepository: IPolicyRepository,
    mExchangeAccountRepository: SupportExchangeAccountRepository,
    notesRepository: SupportNotesRepository,
    tasksRepository: SupportTasksRepository,
    mAttachmentsRepository: SupportAttachmentsRepository,
    private val mItemsRepository: SupportItemsRepository,
    private val mFoldersRepository: SupportFoldersRepository,
    reminderNotificationRepository: ReminderNotificationsRepository,
    coroutineDispatcher: CoroutineDispatcher,
    private val mContinueChecker: IContinueChecker
) {
    /**
     * Performs attachment sync for items and receives the prepare, await and cleanAllTaskForNB
     * calls this class passes through.
     */
    private val mExecutor = EWSExecutor(
        mContext,
        mExchangeAccountRepository,
        mFoldersRepository,
        notesRepository,
        tasksRepository,
        mAttachmentsRepository,
        httpRepository,
        policyRepository,
        fileSystemRepository,
        reminderNotificationRepository,
        coroutineDispatcher
    )

    /**
     * Does nothing for a folder whose syncStatus is DELETED. oldSyncStatus is only used to set the
     * folder's fail status when the pull pass throws a ServerException; other exceptions leave the
     * method.
     */
    @Throws(InterruptedException::class, ServerAuthException::class)
    fun syncItemsForFolder(folder: NBFolder, server: IServer, oldSyncStatus: SyncStatus) {
        timber.i("syncItemsForFolder() -> $folder")
        if (folder.syncStatus != SyncStatus.DELETED) {
            val needSyncFolders = LinkedList<Long>()
            val itemIdColumnName = mItemsRepository.getItemIdColumnName(folder.folderClass)
            // All ids are read into a list and the cursor is closed by use before any item is
            // synced, so the loop's updates and deletes never run while the cursor is open.
            mItemsRepository.getAllItem(folder).use { cursor ->
                val buf = mutableListOf<Long>()
                while (cursor.moveToNext()) {
                    buf.add(cursor.getLong(cursor.getColumnIndex(itemIdColumnName)))
                }
                buf
            }.forEach { itemId ->
                val item = mItemsRepository.getItemById(folder.folderClass, itemId)
                if (item != null && item.syncStatus !== SyncStatus.SYNCED && !item.inTrash()) {
                    // A false result means the push failed, so the item gets SyncUtils' fail
                    // status and is saved. The id is recorded either way, so a failed item still
                    // counts as sent in this run.
                    if (!syncItemToServer(server, item, folder, folder.notebookId)) {
                        SyncUtils.setFailStatus(item)
                        mItemsRepository.updateItem(item)
                    }
                    needSyncFolders.add(itemId)
                }
            }

            // The executor is awaited and then prepared again only when at least one item was
            // pushed, before the pull pass starts.
            if (needSyncFolders.size > 0) {
                await()
                prepare()
            }

            try {
                syncItemsHierarchy(server, folder, needSyncFolders)
            } catch (e: ServerException) {
                Timber.e(e, "sync items for folder failed")
                SyncUtils.setFailStatus(oldSyncStatus, folder)
            }
        }
    }

    /**
     * Returns false when the server item could not be fetched, came back null, could not be
     * deleted or could not be created. It returns true otherwise, including for a conflict, a
     * lock, a trashed item, an item the server no longer has and a failed update, which marks the
     * item itself. Besides pushing, it also runs the pull for items whose status is
     * SYNCING_FROM_EXCHANGE.
     */
    @Throws(InterruptedException::class, ServerAuthException::class)
    fun syncItemToServer(server: IServer, item: NBNotebookItem, parentFolder: NBFolder, notebookId: Long): Boolean {
        timber.i("syncItemToServer() -> $item , folder: $parentFolder")
        mContinueChecker.continueQ(notebookId)
        // The status on entry is kept: the two fail statuses are turned back into their
        // in-progress forms so the item is retried, while a network error later derives the fail
        // status from this saved value.
        val status = item.syncStatus
        if (status === SyncStatus.SYNC_TO_EXCHANGE_FAIL) {
            item.setSyncStatus(SyncStatus.SYNCING_TO_EXCHANGE)
        }
        if (status === SyncStatus.SYNC_FROM_EXCHANGE_FAIL) {
            item.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE)
        }
        // Conflicting and locked items are left untouched and count as success.
        if (status === SyncStatus.CONFLICT || status === SyncStatus.LOCK) {
            return true
        }

        if (item.inTrash()) {
            return true
        }

        // An item with a server id is fetched and compared; one without is created on the server.
        if (server.hasServerId(item)) {
            try {
                val serverItem = try {
                    server.getServerItem(item)
                } catch (e: ServerNetworkException) {
                    // On a network error the user is told of the connection problem, the item gets
                    // a fail status derived from its status on entry, and false is returned.
                    SyncUtils.connectionProblem(mContext)
                    SyncUtils.setFailStatus(status, item)
                    mItemsRepository.updateItem(item)
                    return false
                }

                // updateItemFromResponse may switch the status to CONFLICT, so the checks below
                // read item.syncStatus afresh; a conflicting item matches none of them and the
                // method returns true.
                if (serverItem != null) {
                    mContinueChecker.continueQ(notebookId)
                    updateItemFromResponse(server, serverItem, item)
                    mContinueChecker.continueQ(notebookId)
                    if (item.syncStatus === SyncStatus.SYNCING_FROM_EXCHANGE) {
                        if (item.supportAttachments()) {
                            mExecutor.syncAttachments(
                                item,
                                server.getAttachmentsForItem(serverItem),
                                notebookId
                            )
                        } else {
                            item.setSyncStatus(SyncStatus.SYNCED)
                            mItemsRepository.updateItem(item)
                        }
                    } else if (item.syncStatus === SyncStatus.SYNCING_TO_EXCHANGE) {
                        // The server's attachment list is fetched so updateItemOnEWS can pass it
                        // to the attachment sync.
                        try {
                            mContinueChecker.continueQ(notebookId)
                            val serverAttachments: List<IAttachment> = server.getAttachmentsForItem(serverItem)
                            updateItemOnEWS(server, item, parentFolder, serverAttachments, notebookId)
                        } catch (e: ServerException) {
                            Timber.w(e, "updating note on EWS was failed")
                            // The item is marked SYNC_TO_EXCHANGE_FAIL here but the method still
                            // returns true, so syncItemsForFolder does not apply setFailStatus on
                            // top of it.
                            item.setSyncStatus(SyncStatus.SYNC_TO_EXCHANGE_FAIL)
                            mItemsRepository.updateItem(item)
                        }
                    } else if (item.syncStatus === SyncStatus.DELETED) {
                        try {
                            deleteItemOnEWS(server, item)
                        } catch (e: ServerException) {
                            Timber.w(e, "deleting note was failed")
                            return false
                        }
                    }
                } else {
                    Timber.e("unexpected stateView $item")
                    return false
                }
            } catch (ignore: ServerNotFoundException) {
                // When the server reports the item not found, the local copy is deleted and the
                // method returns true.
                mItemsRepository.deleteItem(item)
                Timber.i("Item NOtFOund on get stage")
            }
        } else {
            try {
                // A failed create marks SYNC_TO_EXCHANGE_FAIL and returns false, after which
                // syncItemsForFolder also applies setFailStatus.
                createItemOnEWS(server, item, parentFolder, notebookId)
            } catch (e: ServerException) {
                Timber.e(e, "create note:$item on EWS Error")
                item.setSyncStatus(SyncStatus.SYNC_TO_EXCHANGE_FAIL)
                mItemsRepository.updateItem(item)
                return false
            }
        }

        return true
    }

    /**
     * Compares the fetched server item with the local item when pushing, or merges it in when
     * pulling.
     */
    private fun updateItemFromResponse(
        server: IServer,
        serverItem: IServerItem<*>,
        item: NBNotebookItem
    ) {
        timber.i("syncItemToServer() -> $item, serverItem: ${serverItem.id}")

        // With an empty change key nothing is compared, stored or saved.
        if (!TextUtils.isEmpty(serverItem.changeKey)) {
            val status = item.syncStatus

            if (status === SyncStatus.SYNCING_TO_EXCHANGE) {
                // A conflict needs both a different change key and different content. For example,
                // local key K1 against server key K2 with equal content stays SYNCING_TO_EXCHANGE
                // and just takes K2; with differing content it becomes CONFLICT.
                if (!server.equalsServerChangeKeys(item, serverItem) && !server.equalsItems(item, serverItem)) {
                    timber.i("Mark conflict %s", item)
                    item.setSyncStatus(SyncStatus.CONFLICT)
                }
            } else if (status === SyncStatus.SYNCING_FROM_EXCHANGE) {
                server.applyServerItemToLocal(item, serverItem)
            }

            // The server change key is stored for every status, including a new CONFLICT, so the
            // next comparison starts from the server's current version.
            server.setServerChangeKey(item, serverItem)
            mItemsRepository.updateItem(item)
        }
    }

    /**
     * Creates the item under the parent folder's server id and saves it. A ServerConflictException
     * from the follow-up update is rethrown as a plain ServerException, so the caller marks the
     * item SYNC_TO_EXCHANGE_FAIL.
     */
    @Throws(ServerException::class, InterruptedException::class)
    private fun createItemOnEWS(server: IServer, item: NBNotebookItem, parentFolder: NBFolder, notebookId: Long) {
        timber.i("createItemOnEWS() -> $item , folder: $parentFolder")

        server.createItemOnServer(item, server.getServerId(parentFolder))
        mItemsRepository.updateItem(item)

        if (item.needUpdateAfterCreate()) {
            try {
                server.updateItemOnServer(item)
            } catch (e: ServerConflictException) {
                timber.e(e)
                throw ServerException()
            }
            mItemsRepository.updateItem(item)
        }

        // The server attachment list passed is empty, since the item was only just created there.
        if (item.supportAttachments()) {
            mExecutor.syncAttachments(item, emptyList(), notebookId)
        } else {
            item.setSyncStatus(SyncStatus.SYNCED)
            mItemsRepository.updateItem(item)
        }
    }

    /**
     * Pushes local changes, then syncs attachments against serverAttachments or marks the item
     * SYNCED. ServerExceptions other than a conflict propagate, and syncItemToServer then marks
     * the item SYNC_TO_EXCHANGE_FAIL.
     */
    @Throws(ServerAuthException::class, ServerException::class, InterruptedException::class)
    private fun updateItemOnEWS(server: IServer, item: NBNotebookItem, folder: NBFolder, serverAttachments: List<IAttachment>, notebookId: Long) {
        timber.i("createItemOnEWS() -> $item , folder: $folder")

        try {
            mContinueChecker.continueQ(notebookId)
            server.updateItemOnServer(item)
            mItemsRepository.updateItem(item)
            mContinueChecker.continueQ(notebookId)
            if (item.supportAttachments()) {
                mExecutor.syncAttachments(item, serverAttachments, notebookId)
            } else {
                item.setSyncStatus(SyncStatus.SYNCED)
                mItemsRepository.updateItem(item)
            }
        } catch (e: ServerConflictException) {
            server.setServerChangeKey(item, e.serverChangeKey)
            item.setSyncStatus(SyncStatus.CONFLICT)
            mItemsRepository.updateItem(item)
        }
    }

    /**
     * Deletes on the server by the item's server id, then locally; other ServerExceptions
     * propagate and leave the local item in place.
     */
    @Throws(ServerException::class)
    private fun deleteItemOnEWS(server: IServer, item: NBNotebookItem) {
        timber.i("createItemOnEWS() -> $item")
        try {
            server.deleteItemOnServer(server.getServerId(item))
            mItemsRepository.deleteItem(item)
        } catch (ignore: ServerNotFoundException) {
            mItemsRepository.deleteItem(item)
        }
    }

    /**
     * reallyUpdated holds the ids pushed earlier in this run. Created items are handled first
     * because processCreateItems clears isJustCreated on the local items it matches before
     * cleanJustCreated deletes leftover just-created ones. The Boolean lists the process methods
     * return are not used.
     */
    @Throws(ServerException::class, InterruptedException::class)
    private fun syncItemsHierarchy(server: IServer, folder: NBFolder, reallyUpdated: List<Long>) {
        timber.i("syncItemsHierarchy() -> $folder")

        // The server returns the created, updated and deleted items plus the items sync status
        // stored at the end.
        val status = server.syncItemHierarchy(folder)
        processCreateItems(server, status.created, folder, reallyUpdated)
        processUpdateItems(server, status.updated, folder)
        processDeleteItems(server, status.deleted, folder)
        cleanJustCreated(folder, reallyUpdated)

        // The folder's items sync status is saved only after all three lists are processed, so if
        // one of them throws, the old status stays. It is saved on the stored folder, which keeps a
        // rename or delete the user made while the items synced.
        mFoldersRepository.getFolderById(folder.id)?.let {
            it.setExchangeItemsSyncStatus(status.itemsSyncStatus)
            mFoldersRepository.updateFolder(it)
        }
    }

    @Throws(InterruptedException::class)
    private fun cleanJustCreated(folder: NBFolder, reallyUpdated: List<Long>) {
        timber.i("cleanJustCreated() -> $folder")

        val itemIdColumnName = mItemsRepository.getItemIdColumnName(folder.folderClass)
        // The ids are read fully into a list before any delete. For example, just-created ids 5, 7
        // and 9 with reallyUpdated holding 7 delete 5 and 9.
        mItemsRepository.justCreated(folder.id, folder.folderClass).use { cursor ->
            buildList {
                while (cursor.moveToNext()) {
                    add(cursor.getLong(cursor.getColumnIndex(itemIdColumnName)))
                }
            }.filter { !reallyUpdated.contains(it) }
                // items still marked as just created that were neither sent nor found on the server
                .forEach { item ->
                    mItemsRepository.deleteItemById(item, folder.folderClass)
                }
        }
    }

    /**
     * Each result is true when a local item was found and is not LOCK, false otherwise.
     */
    @Throws(InterruptedException::class, ServerAuthException::class)
    private fun processUpdateItems(server: IServer, allUpdateItemList: List<IServerItem<*>>, folder: NBFolder): List<Boolean> {
        timber.i("processUpdateItems() -> $folder")
        return allUpdateItemList.map {
            mContinueChecker.continueQ(folder.notebookId)
            val item = server.getLocalItemFor(folder.notebookId, it, folder.folderClass)
            if (item != null && item.syncStatus !== SyncStatus.LOCK) {
                // A pending local push meets a server change: the item becomes CONFLICT and takes
                // the server's change key instead of being overwritten.
                if (item.syncStatus === SyncStatus.SYNC_TO_EXCHANGE_FAIL ||
                    item.syncStatus === SyncStatus.SYNCING_TO_EXCHANGE
                ) {
                    item.setSyncStatus(SyncStatus.CONFLICT)
                    server.setServerChangeKey(item, it)
                    mItemsRepository.updateItem(item)
                } else if (!server.equalsServerChangeKeys(item, it)) {
                    item.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE)
                    mItemsRepository.updateItem(item)
                    syncItemToServer(server, item, folder, folder.notebookId)
                }
                true
            } else false
        }
    }

    /**
     * Every server item yields true. A server item with no local match becomes a new local item; a
     * match is left alone when it was pushed in this run or its change key already matches.
     */
    @Throws(InterruptedException::class, ServerAuthException::class)
    private fun processCreateItems(server: IServer, allCreateItemList: List<IServerItem<*>>, folder: NBFolder, reallyUpdated: List<Long>): List<Boolean> {
        timber.i("processCreateItems() -> $folder")
        return allCreateItemList.map {
            mContinueChecker.continueQ(folder.notebookId)
            var item = server.getLocalItemFor(folder.notebookId, it, folder.folderClass)
            if (item != null) {
                item.isJustCreated = false

                if (!reallyUpdated.contains(item.id) &&
                    !server.equalsServerChangeKeys(item, it)
                ) {
                    // When SyncUtils.likeTO accepts the status, the item is marked CONFLICT with
                    // the server change key instead of being pulled; the save below stores that.
                    if (SyncUtils.likeTO(item.syncStatus)) {
                        item.setSyncStatus(SyncStatus.CONFLICT)
                        server.setServerChangeKey(item, it)
                    } else {
                        item.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE)
                        mItemsRepository.updateItem(item)
                        syncItemToServer(server, item, folder, folder.notebookId)
                    }
                }

                // mark justCreated as false and save item
                mItemsRepository.updateItem(item)
            } else {
                // The new item is marked as syncing from the server and given the server's change
                // key and id before syncItemToServer pulls its content. A NullPointerException in
                // these steps is logged and the next server item is processed, leaving the created
                // item as it stands.
                item = mItemsRepository.createItem(folder, "", false)
                try {
                    mSyncManager.setSyncingFromServer(item)
                    server.setServerChangeKey(item, it)
                    server.setServerId(item, it)
                    Timber.e("createdNote: $item")
                    mItemsRepository.updateItem(item)
                    syncItemToServer(server, item, folder, folder.notebookId)
                } catch (ex: NullPointerException) {
                    Timber.e(ex, "Known issue")
                }
            }
            true
        }
    }

    /**
     * Locked or unknown items are kept and yield false; every other match is deleted locally and
     * yields true.
     */
    @Throws(InterruptedException::class)
    private fun processDeleteItems(server: IServer, allDeleteItemList: List<IServerId<*>>, folder: NBFolder): List<Boolean> {
        timber.i("processDeleteItems() -> $folder")
        return allDeleteItemList.map {
            mContinueChecker.continueQ(folder.notebookId)
            val item = server.getLocalItemFor(folder.notebookId, it, folder.folderClass)
            if (item != null && item.syncStatus !== SyncStatus.LOCK) {
                mItemsRepository.deleteItem(item)
                true
            } else false
        }
    }

    /**
     * syncItemsForFolder calls this after await when items were pushed; it passes straight to the
     * executor.
     */
    fun prepare() {
        timber.i("prepare()")
        mExecutor.prepare()
    }

    fun await() {
        timber.i("await()")
        mExecutor.await()
    }

    /**
     * Only delegates to the executor; nothing in this class calls it.
     */
    fun cleanAllTaskForNB(notebookId: Long) {
        timber.i("cleanAllTaskForNB() -> $notebookId")
        mExecutor.cleanAllTaskForNB(notebookId)
    }
}
