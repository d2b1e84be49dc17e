/*
 * Keeps one folder class of a notebook in step between the local repositories and a remote server,
 * with subclasses supplying the server, the sharing service and the folder class. A full notebook
 * sync (sync, then syncServer) first pushes local folder changes, then pulls the folder hierarchy,
 * the shared-with-me folders and each folder's metadata, and hands the items of each folder to
 * getSyncItems(). syncFolder and syncItem run the same per-folder and per-item steps for a single
 * target. Progress and failures are kept in the SyncStatus of each folder and the
 * ExchangeSyncStatus of the notebook, which many methods read, change and save in turn. Item syncs
 * run behind getSyncItems(), so await() is called before final statuses are written.
 */
package com.lormevio.notate.service.sync;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.lormevio.notate.events.RootFolderAuthErrorEvent;
import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.model.NotebookType;
import com.lormevio.notate.model.Policy;
import com.lormevio.notate.model.SharedStatus;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.model.SyncStatus;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.repository.policy.IPolicyRepositoryKt;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;
import com.lormevio.notate.service.sharing.ISharingService;
import com.lormevio.notate.service.sync.e.ServerAuthException;
import com.lormevio.notate.service.sync.e.ServerEmailException;
import com.lormevio.notate.service.sync.e.ServerException;
import com.lormevio.notate.service.sync.e.ServerNetworkException;
import com.lormevio.notate.service.sync.e.ServerNotFoundException;
import com.lormevio.notate.service.sync.i.IServer;
import com.lormevio.notate.service.sync.i.IServerFolder;
import com.lormevio.notate.service.sync.i.IServerId;
import com.lormevio.notate.service.sync.i.ISharedFolder;
import com.lormevio.notate.service.sync.i.ISharedRecord;
import com.lormevio.notate.service.sync.i.ISharesFolder;
import com.lormevio.notate.util.DbUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import microsoft.exchange.webservices.data.enumeration.ExchangeServerVersion;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Subclasses fix the folder class and provide the server and sharing wrappers; all other state
 * lives in the repositories reached through SyncServiceHandler.
 */
public abstract class SyncService extends SyncServiceHandler {

    /**
     * This initializer calls the abstract getFolderClass() while the superclass part of the object
     * is being built, before subclass fields are set, so a subclass's getFolderClass() must not
     * depend on its own instance fields.
     */
    private final String TAG =
            SyncService.class.getSimpleName() + "_" + getFolderClass().shareType();

    public SyncService(String name) {
        super(name);
    }

    protected abstract boolean isEnabled();

    /**
     * Callers syncServer and actionSyncFolder treat a null result as a failed sync and return
     * false.
     */
    protected abstract IServer getServer(NBNotebook nb);

    /**
     * syncServer and actionSyncFolder call this before they check the server for null, so the
     * argument is null whenever getServer returned null.
     */
    protected abstract ISharingService getSharingService(IServer serverWrapper);

    /**
     * Selects which root folder, folders and notebook status every repository call here works on,
     * and feeds the log tag.
     */
    protected abstract FolderClass getFolderClass();

    /**
     * Runs a full sync of one notebook. A null notebook only clears the in-progress markers and
     * returns true. Otherwise it returns false after the work, whatever syncServer reported; that
     * result only picks the notebook's final status. A ServerException from syncServer leaves this
     * method before the steps after the try block.
     */
    protected boolean sync(long notebookId, NBNotebook nb) throws ServerException {
        Timber.tag(TAG).i("sync()");
        // A notebook ID of -1 throws IllegalStateException instead of syncing.
        assertLong("server ID is null", notebookId, -1);
        if (nb == null) {
            finishNotebookOnWay(notebookId);
            finishEWSonWay(notebookId);
            return true;
        }
        boolean syncResult;
        try {
            syncResult = syncServer(nb);
        } catch (IllegalStateException e) {
            // Interruptions can arrive wrapped in an IllegalStateException; only that wrapping
            // counts as an interrupted sync, and any other IllegalStateException is passed on.
            if (e.getCause() instanceof InterruptedException) {
                Timber.tag(TAG).e("sync() was interrupted by IllegalStateException->InterruptedException");
                syncResult = false;
            } else {
                throw e;
            }
        } catch (InterruptedException e) {
            Timber.tag(TAG).e("sync() was interrupted by InterruptedException");
            syncResult = false;
        }
        // Waits for the item syncs queued during syncServer, so the notebook status below reflects
        // finished work.
        getSyncItems().await();
        // Re-read because syncServer saved status changes through other objects, and
        // manageNotebookStatus may delete a notebook marked DELETED.
        nb = getExchangeAccountRepository().getNotebookById(notebookId);
        manageNotebookStatus(nb, syncResult);
        SyncCallbackReceiver.sendEWSSynced(this);
        finishNotebookOnWay(notebookId);
        finishEWSonWay(notebookId);
        Timber.tag(TAG).i("sync() -> finish");

        return false;
    }

    /**
     * Asks the server for hierarchy changes relative to the root folder's stored sync state and
     * applies them as creates, then updates, then deletes. Creates come first so that updates and
     * deletes see folders added in the same batch. The new sync state is applied to the root and
     * the root saved as SYNCED only after all three lists are handled.
     */
    private void syncRootFolderFromServer(IServer serverWrapper, long notebookId) throws ServerException, InterruptedException {
        Timber.tag(TAG).i("syncRootFolderFromServer() -> " + notebookId);
        continueQ(notebookId);

        NBFolder rootFolder = getFoldersRepository().getRootFolder(notebookId, getFolderClass());
        ArrayList<IServerFolder> foldersToCreate = new ArrayList<>();
        ArrayList<IServerFolder> foldersToUpdate = new ArrayList<>();
        ArrayList<IServerId> foldersToDelete = new ArrayList<>();

        String syncState = serverWrapper.syncFolderHierarchy(rootFolder, foldersToCreate,
                foldersToUpdate, foldersToDelete);
        processCreateFolders(serverWrapper, foldersToCreate, rootFolder);
        processUpdateFolders(serverWrapper, rootFolder.getNotebookId(), foldersToUpdate);
        processDeleteFolders(serverWrapper, rootFolder.getNotebookId(), foldersToDelete);
        serverWrapper.applySyncState(rootFolder, syncState);
        rootFolder.setSyncStatus(SyncStatus.SYNCED);
        getFoldersRepository().updateFolder(rootFolder);
    }

    /**
     * Runs the notebook sync in order: push every unsynced folder, wait for items, pull the folder
     * hierarchy, refresh shared-with-me folders, sync the root, refresh shared flags, then sync
     * every folder and every shared-with-me folder. Returns false when there is no server;
     * otherwise the AND of the per-folder results described below.
     */
    private boolean syncServer(NBNotebook nb) throws InterruptedException, ServerException {
        Timber.tag(TAG).i("syncServer() -> " + nb);
        // The sharing policy is read once for the whole pass; actionSyncFolder2 reads it again for
        // each folder.
        boolean allowSharing = IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Sharing.class).isEnabled();
        Timber.tag(TAG).d("Policy.ALLOW_SHARING = " + allowSharing);

        IServer serverWrapper = getServer(nb);
        ISharingService sharingServerWrapper = getSharingService(serverWrapper);

        // No server means nothing is marked as syncing and the notebook sync fails.
        if (serverWrapper == null) {
            return false;
        }
        NBFolder rootFolder = getFoldersRepository().getRootFolder(nb.getId(), getFolderClass());
        continueQ(nb.getId());
        // The root and the notebook are saved as syncing before any server call, so a crash or
        // failure leaves them visibly in progress.
        rootFolder.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE);
        nb.setSyncStatus(ExchangeSyncStatus.SYNCING, getFolderClass());
        getFoldersRepository().updateFolder(rootFolder);
        getExchangeAccountRepository().updateNotebookSyncStatus(nb, getFolderClass());

        continueQ(nb.getId());
        try {
            // The root must carry the current server ID before the loop below, because folders
            // created on the server are placed under the root's server ID.
            retrieveRootFolderFromServer(serverWrapper, rootFolder);
            List<NBFolder> notebookFolders = getFoldersRepository()
                    .getFoldersInNotebook(nb.getId(), getFolderClass());
            Timber.tag(TAG).d("getExpandFoldersStartingFromRoot() -> " + notebookFolders.size() + " folders");
            for (NBFolder folder : notebookFolders) {
                // Only folders not yet SYNCED are pushed; failed ones are moved back to the
                // matching in-progress status and saved first. Every other unsynced status, such
                // as DELETED or CONFLICT, is passed to syncFoldersToServer unchanged.
                if (folder != null && folder.getSyncStatus() != SyncStatus.SYNCED) {
                    // Retry folders whose previous sync failed
                    switch (folder.getSyncStatus()) {
                        case SYNC_TO_EXCHANGE_FAIL:
                            folder.setSyncStatus(SyncStatus.SYNCING_TO_EXCHANGE);
                            getFoldersRepository().updateFolder(folder);
                            break;
                        case SYNC_FROM_EXCHANGE_FAIL:
                            folder.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE);
                            getFoldersRepository().updateFolder(folder);
                            break;
                    }
                    // The return value is not used; only a thrown exception stops this loop. A
                    // folder without a server ID is created under the root's server ID here,
                    // whatever its local parent.
                    syncFoldersToServer(serverWrapper, sharingServerWrapper, folder, rootFolder);
                }
            }
        } catch (ServerAuthException e) {
            // Only the sticky-note subclass announces root-folder auth errors; the exception is
            // rethrown for every class.
            if (getFolderClass() == FolderClass.StickyNote) {
                EventBus.getDefault().post(new RootFolderAuthErrorEvent());
            }
            throw e;
        }
        // await() lets the item syncs started while pushing finish; prepare() is called before the
        // next round of item syncs begins.
        getSyncItems().await();
        getSyncItems().prepare();
        continueQ(nb.getId());
        // The status from before this pass is kept so a failure below can pick the matching
        // failure status. The switch only changes the in-memory root; it is replaced when the root
        // is re-read.
        SyncStatus rootFolderSyncStatus = rootFolder.getSyncStatus();
        switch (rootFolderSyncStatus) {
            case SYNC_TO_EXCHANGE_FAIL:
                rootFolder.setSyncStatus(SyncStatus.SYNCING_TO_EXCHANGE);
                break;
            case SYNC_FROM_EXCHANGE_FAIL:
                rootFolder.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE);
                break;
            case SYNCED:
                rootFolder.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE);
                break;
        }
        boolean rootFolderSyncResult;
        try {
            // Pulls the hierarchy before shared folders and folder contents, so new server folders
            // exist locally when they are synced.
            syncRootFolderFromServer(serverWrapper, nb.getId());
            // Sync all SHARED WITH ME  folders
            if (allowSharing) {
                try {
                    syncFoldersFromApiServer(serverWrapper, sharingServerWrapper, nb.getId());
                } catch (ServerNetworkException e) {
                    Timber.tag(TAG).e(e, "Sharing server is unavailable");
                    //don't set NETWORK_FAIL status to notebook due to shared folders problems
                }
            } else {
                // With sharing off by policy, every local shared-with-me folder is removed.
                deleteAllSharedWithMeFolders(nb.getId(), getFolderClass());
            }

            // Re-read by ID because the calls above saved the root through other objects; the root
            // can be gone, which gives a false result.
            rootFolder = getFoldersRepository().getFolderById(rootFolder.getId());
            Timber.tag(TAG).d("syncServer() : root folder = %s", rootFolder);
            // Sync notes in root folder
            if (rootFolder != null) {
                Timber.tag(TAG).d("syncServer() : sync notes in root folder");
                // The root is passed as both the folder and the root, which lets
                // updateFolderFromResponse skip its parent check.
                rootFolderSyncResult = actionSyncFolder2(serverWrapper, sharingServerWrapper, rootFolder, rootFolder);
            } else {
                rootFolderSyncResult = false;
            }
        } catch (ServerException | NullPointerException e) {
            // NullPointerException is caught too, in case local folder data is missing
            Timber.e(e, "Sync folder: " + rootFolder + ", get folder was success but syncFolderFromEWS has crashed");
            // Marks the root failed in the direction it was syncing, using the status captured
            // before the switch.
            SyncUtils.setFailStatus(rootFolderSyncStatus, rootFolder);
            rootFolderSyncResult = false;
        }
        boolean result = rootFolderSyncResult;

        // Update shared folders
        nb = getExchangeAccountRepository().getNotebookById(nb.getId());
        if (nb != null) {
            List<NBFolder> notebookFolders = getFoldersRepository().getFoldersInNotebook(nb.getId(), getFolderClass());
            if (notebookFolders != null) {
                try {
                    // A ServerNetworkException ends this loop, so later folders keep their stored
                    // shared status while the sync carries on.
                    for (NBFolder listed : notebookFolders) {
                        continueQ(nb.getId());
                        // Re-read: a rename or delete may come while earlier folders wait on the sharing server.
                        NBFolder folder = getFoldersRepository().getFolderById(listed.getId());
                        if (folder == null) {
                            continue;
                        }
                        if (allowSharing) {
                            // Shared status is only refreshed for folders the server knows; with
                            // sharing off it is cleared on every folder.
                            if (serverWrapper.hasServerId(folder)) {
                                updateSharedFolderFromResponse(sharingServerWrapper, folder);
                            }
                        } else {
                            folder.setSharedStatus(SharedStatus.NONE);
                            getFoldersRepository().updateFolder(folder);
                        }
                    }
                } catch (ServerNetworkException e) {
                    Timber.tag(TAG).e(e, "Sharing server is unavailable");
                    //don't set NETWORK_FAIL status to notebook due to shared folders problems
                }
                try {
                    // The result restarts at true here, so from this point the root's result from
                    // above no longer counts; the return is the AND over every listed folder and
                    // every shared-with-me folder.
                    result = true;
                    for (NBFolder folder : notebookFolders) {
                        continueQ(nb.getId());
                        boolean syncFolder = actionSyncFolder2(serverWrapper, sharingServerWrapper, folder, rootFolder);
                        // Non-short-circuit AND: each folder is synced even after an earlier one
                        // failed.
                        result &= syncFolder;
                    }
                } catch (RuntimeException e) {
                    // unwrap checked exceptions wrapped in runtime ones
                    if (e.getCause() instanceof ServerException) {
                        throw (ServerException) e.getCause();
                    } else if (e.getCause() instanceof InterruptedException) {
                        throw (InterruptedException) e.getCause();
                    } else {
                        throw e;
                    }
                }
            }
            // Shared-with-me folders are synced in a separate pass, with the same AND into the
            // result.
            List<NBFolder> sharedFolders = getFoldersRepository().getSharesFolder(nb.getId(),
                    getFolderClass());
            if (sharedFolders != null) {
                for (NBFolder folder : sharedFolders) {
                    continueQ(nb.getId());
                    boolean syncFolder = actionSyncFolder2(serverWrapper, sharingServerWrapper, folder, rootFolder);
                    result &= syncFolder;
                }
            }
        } else {
            Timber.tag(TAG).e("Notebook with certain value can't get from getDataManager()");
        }

        return result;
    }

    /**
     * Mirrors the server's list of folders shared with this user. A null list throws
     * ServerNetworkException, which syncServer tolerates. First, each local shared-with-me folder
     * missing from the list is deleted; a local share not yet accepted is also checked on the
     * server and, when not found there, rejected and deleted. Then each listed share with no local
     * folder gets a new local folder. Example: server lists A and B, local has A and C, so C is
     * deleted and B is created.
     */
    private void syncFoldersFromApiServer(IServer proceduralServerWrapper,
                                          ISharingService sharingService, long notebookId) throws ServerException, InterruptedException {
        Timber.tag(TAG).i("syncFoldersFromApiServer() -> " + notebookId);
        List<ISharesFolder> sharedFolders = sharingService.getFoldersSharedWithMe(getFolderClass());
        if (sharedFolders == null) {
            throw new ServerNetworkException();
        }

        // If folder wasn't in ISharesFolders list then delete unshared folder
        List<NBFolder> myFolders = getFoldersRepository().getSharesFolder(notebookId,
                getFolderClass());
        for (NBFolder folder : myFolders) {
            boolean contains = false;
            for (ISharesFolder sharedFolder : sharedFolders) {
                // Matching is by server ID only, comparing every local folder with every listed
                // share.
                if (proceduralServerWrapper.equalsServerIds(folder, sharedFolder)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                Timber.tag(TAG).i("delete shared folder: " + folder.getName());
                getFoldersRepository().deleteFolder(folder.getId());
            }
            //Check if share rejected
            try {
                if (!folder.isShareAccepted()) {
                    proceduralServerWrapper.getFolder(proceduralServerWrapper.getServerId(folder), getFolderClass());
                }
            } catch (ServerNotFoundException exception) {
                sharingService.rejectSharedFolder(folder);
                Timber.tag(TAG).i("Shared folder can't found on remote server");
                Timber.tag(TAG).i("delete shared folder: " + folder.getName());
                getFoldersRepository().deleteFolder(folder.getId());
            }
        }

        // Create local folders for new shares
        for (ISharesFolder sharedFolder : sharedFolders) {
            NBFolder folder = proceduralServerWrapper.getLocalFolder(sharedFolder, notebookId);
            if (folder == null) {
                folder = new NBFolder(getFolderClass());
                folder.setNotebookId(notebookId);
                folder.setSharedStatus(SharedStatus.WITH_ME);
                // A share still pending is stored as not accepted; actionSyncFolder2 skips item
                // sync for such folders until updateSharedFolderFromResponse sees it accepted.
                folder.setShareAccepted(!sharedFolder.isPending());
                folder.setShareOwner(sharedFolder.getSharedBy());
                folder.setSyncStatus(SyncStatus.SYNCED);
                folder.setSyncStatusBeforeLock(SyncStatus.SYNCED);
                folder.setJustCreated(false);
                folder.setFolderClass(getFolderClass());
                proceduralServerWrapper.setServerId(folder, sharedFolder);

                // When the sharing service supports preloading, the name comes from the folder on
                // the server, and a share the server cannot find is rejected without creating a
                // local folder; otherwise the name from the share listing is used.
                if (sharingService.supportPreloadSharedFolders()) {
                    try {
                        continueQ(notebookId);
                        folder.setName(proceduralServerWrapper.getFolder(sharedFolder, getFolderClass()).getName());
                        getFoldersRepository().createFolder(folder);
                    } catch (ServerNotFoundException e) {
                        sharingService.rejectSharedFolder(folder);
                        Timber.tag(TAG).w("Can't find shared folder on EWS: " + sharedFolder.getId());
                    }
                } else {
                    continueQ(notebookId);
                    folder.setName(sharedFolder.getName());
                    getFoldersRepository().createFolder(folder);
                }
            }
        }
    }

    /**
     * Removes every local shared-with-me folder of the given class for the notebook; an empty list
     * does nothing.
     */
    private void deleteAllSharedWithMeFolders(long notebookId, FolderClass folderClass) {
        List<NBFolder> myFolders = getFoldersRepository().getSharesFolder(notebookId,
                folderClass);
        for (NBFolder folder : myFolders) {
            getFoldersRepository().deleteFolder(folder.getId());
        }
    }

    /**
     * Syncs a single folder of a notebook. A null notebook returns true with no work. The notebook
     * is marked syncing and in progress, and the folder is synced against the stored root. On a
     * ServerException the folder is marked failed and the exception rethrown, leaving the notebook
     * status unchanged. Interruptions give a failed result. After waiting for item syncs, notebook
     * and folder statuses are set and the method returns false.
     */
    protected boolean syncFolder(long folderId, NBNotebook nb) throws ServerException {
        Timber.i("Sync Folder start");
        if (nb == null) {
            return true;
        }
        long nbId = nb.getId();
        nb.setSyncStatus(ExchangeSyncStatus.SYNCING, getFolderClass());
        getExchangeAccountRepository().updateNotebookSyncStatus(nb, getFolderClass());
        addEWSOnWay(nbId);

        boolean syncResult;
        try {
            NBFolder rootFolder = getFoldersRepository().getRootFolder(nb.getId(), getFolderClass());
            syncResult = actionSyncFolder(folderId, rootFolder);
        } catch (InterruptedException e) {
            Timber.i("Sync was interrupted by InterruptedException");
            syncResult = false;
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof InterruptedException) {
                Timber.i("Sync was interrupted by IllegalStateException");
                syncResult = false;
            } else {
                throw e;
            }
        } catch (ServerException e) {
            finishFolderOnWay(folderId);
            manageFolderStatus(folderId, false);
            throw e;
        }
        getSyncItems().await();
        nb = getExchangeAccountRepository().getNotebookById(nbId);
        manageNotebookStatus(nb, syncResult);
        manageFolderStatus(folderId, syncResult);
        SyncCallbackReceiver.sendEWSSynced(this);
        finishFolderOnWay(folderId);
        finishEWSonWay(nbId);
        Timber.i("Sync Folder Finish");
        return false;
    }

    /**
     * Sets the folder's final status from the direction it was syncing in. Example:
     * SYNCING_FROM_EXCHANGE with isSynced false becomes SYNC_FROM_EXCHANGE_FAIL;
     * SYNCING_TO_EXCHANGE with isSynced true stays as is, since a rename during the sync needs
     * another push. Statuses matched by neither SyncUtils check are left alone.
     */
    private void manageFolderStatus(long folderId, boolean isSynced) {
        SyncStatus syncStatus = getFoldersRepository().getFolderSyncStatus(folderId);
        // Missing, DELETED and CONFLICT folders keep their status, and so does one renamed while it
        // synced. Otherwise the failure status follows the direction the folder was syncing in.
        if (syncStatus == null || syncStatus == SyncStatus.DELETED || syncStatus == SyncStatus.CONFLICT
                || (isSynced && syncStatus == SyncStatus.SYNCING_TO_EXCHANGE)) {
            //do nothing
        } else if (SyncUtils.likeTO(syncStatus)) {
            SyncStatus newSyncStatus = (isSynced ? SyncStatus.SYNCED : SyncStatus.SYNC_TO_EXCHANGE_FAIL);
            getFoldersRepository().updateFolderSyncStatus(folderId, newSyncStatus);
        } else if (SyncUtils.likeFrom(syncStatus)) {
            SyncStatus newSyncStatus = (isSynced ? SyncStatus.SYNCED : SyncStatus.SYNC_FROM_EXCHANGE_FAIL);
            getFoldersRepository().updateFolderSyncStatus(folderId, newSyncStatus);
        }
    }

    /**
     * Syncs one item. An item ID of -1 or a missing item throws IllegalStateException; a null
     * notebook or an item in the trash returns true without work. Items in a non-EXCHANGE notebook
     * are reported as synced at once. If the item's folder is not on the server, the whole folder
     * is synced instead; otherwise an unsynced item is pushed and marked failed when the push
     * returns false. The notebook ends marked synced and false is returned; a ServerException
     * propagates.
     */
    protected boolean syncItem(FolderClass folderClass, long itemId, NBNotebook nb, Bundle extras)
            throws ServerException {
        Timber.i("Sync item Start");
        assertLong("itemID is absent", itemId, -1);

        if (nb == null) {
            return true;
        }
        NBNotebookItem item = getItemsRepository().getItemById(folderClass, itemId);
        NBFolder folder = getItemsRepository().getFolderByItem(item);
        assertNull("itemID is absent", item);
        if (item.inTrash()) {
            return true;
        }
        nb.setSyncStatus(ExchangeSyncStatus.SYNCING, getFolderClass());
        getExchangeAccountRepository().updateNotebookSyncStatus(nb, getFolderClass());
        long nbId = nb.getId();
        addEWSOnWay(nbId);
        if (nb.getType() != NotebookType.EXCHANGE) {
            Timber.i("Note location isn't on EWS Notebook miss it");
            SyncCallbackReceiver.sendItemSynced(this, extras);
            manageNotebookStatus(nb, true);
            SyncCallbackReceiver.sendEWSSynced(this);
            finishEWSonWay(nbId);
            return true;
        }
        IServer serverWrapper = getServer(nb);
        try {
            if (!serverWrapper.isFolderExistsOnServer(folder)) {
                // syncFolder runs its own notebook status and in-progress bookkeeping, which this
                // method then repeats below.
                syncFolder(folder.getId(), nb);
            } else if (item.getSyncStatus() != SyncStatus.SYNCED) {
                if (!getSyncItems().syncItemToServer(serverWrapper, item, folder, nb.getId())) {
                    SyncUtils.setFailStatus(item);
                    getItemsRepository().updateItem(item);
                }
            }
            getSyncItems().await();
            SyncCallbackReceiver.sendItemSynced(this, extras);
        } catch (InterruptedException e) {
            // An interruption is only logged; the notebook is still marked synced and the
            // in-progress marker cleared.
            Timber.i("Sync was interupted");
        }

        nb = getExchangeAccountRepository().getNotebookById(nbId);
        manageNotebookStatus(nb, true);
        SyncCallbackReceiver.sendEWSSynced(this);
        finishEWSonWay(nbId);
        Timber.i("Sync item Finish");
        return false;
    }

    /**
     * Folders to EWS with subfolders and notes
     */
    private boolean syncFoldersToServer(IServer server, ISharingService serverWrapper,
                                        NBFolder folder, NBFolder rootFolder)
            throws InterruptedException, ServerException {
        // Pushes a folder's local state, then syncs its children. The rootFolder argument is the
        // parent under which a folder without a server ID is created. A non-root folder in
        // SYNC_FROM_EXCHANGE_FAIL returns false, and one in CONFLICT returns true, with no server
        // call. On a ServerException the folder is marked failed and saved, unless it was DELETED,
        // and the exception is rethrown.
        Timber.i("syncFoldersToServer() -> " + folder + " , parent: " + rootFolder);
        boolean result = true;
        continueQ(folder.getNotebookId());
        SyncStatus syncStatus = folder.getSyncStatus();
        try {
            // A parent ID of -1 marks the root folder, which is always pushed with
            // updateFolder(folder, true).
            if (folder.getParentFolderId() != -1) {
                if (syncStatus == SyncStatus.SYNC_FROM_EXCHANGE_FAIL) {
                    return false;
                }

                if (syncStatus == SyncStatus.CONFLICT) {
                    return true;
                }

                // Shared-with-me folders are never created on the server from here; only folders
                // of this user without a server ID are.
                if (!server.hasServerId(folder) && !folder.isSharesWithMe()) {
                    continueQ(folder.getNotebookId());
                    server.createFolder(folder, server.getServerId(rootFolder));
                    folder.setJustCreated(true);
                    folder.setSyncStatus(SyncStatus.SYNCED);
                    getFoldersRepository().updateFolder(folder);
                } else {
                    // A deleted folder is removed locally once the server delete succeeds or the
                    // server reports it gone; its children are not visited.
                    if (syncStatus == SyncStatus.DELETED) {
                        try {
                            continueQ(folder.getNotebookId());
                            Timber.tag(TAG).i("updating Folder" + folder + " to server");
                            server.deleteFolder(server.getServerId(folder));
                            getFoldersRepository().deleteFolder(folder.getId());
                        } catch (ServerNotFoundException e) {
                            getFoldersRepository().deleteFolder(folder.getId());
                        }
                        return true;
                    } else {
                        // Only SYNCING_TO_EXCHANGE folders are updated on the server; other
                        // statuses of a known folder are left as they are here.
                        if (syncStatus == SyncStatus.SYNCING_TO_EXCHANGE) {
                            continueQ(folder.getNotebookId());
                            server.updateFolder(folder, false);
                            folder.setSyncStatus(SyncStatus.SYNCED);
                            getFoldersRepository().updateFolder(folder);
                        }
                    }
                }
            } else {
                //root folder case
                Timber.d(".. update root folder due to custom order pushing");
                continueQ(folder.getNotebookId());
                server.updateFolder(folder, true);
                folder.setSyncStatus(SyncStatus.SYNCED);
                getFoldersRepository().updateFolder(folder);
            }

            // Children are synced for any folder not DELETED, whether or not it was pushed above.
            if (syncStatus != SyncStatus.DELETED) {
                List<NBFolder> children = getFoldersRepository().getChildren(folder.getId());
                Timber.d(".. sync subfolders");
                for (NBFolder f : children) {
                    // Children get a null root, so updateFolderFromResponse applies its parent
                    // check to each of them.
                    boolean res = actionSyncFolder2(server, serverWrapper, f, null);
                    result &= res;
                }
            }

            return result;
        } catch (ServerException e) {
            Timber.tag(TAG).e(e, "fail sync folder TO EWS -> " + folder);
            if (syncStatus != SyncStatus.DELETED) {
                SyncUtils.setFailStatus(folder);
                getFoldersRepository().updateFolder(folder);
            }
            throw e;
        }
    }

    /**
     * Loads the folder, its notebook and that notebook's server, then runs actionSyncFolder2. A -1
     * ID throws IllegalStateException; a missing folder returns true, and a missing notebook or
     * server returns false.
     */
    private boolean actionSyncFolder(long folderId, NBFolder rootFolder)
            throws InterruptedException, ServerException {
        Timber.tag(TAG).i("actionSyncFolder2 -> " + folderId + " , rootFolder: " + rootFolder);
        assertLong("folderID is absent", folderId, -1);

        NBFolder folder = getFoldersRepository().getFolderById(folderId);
        if (folder == null) {
            return true;
        }

        NBNotebook notebook = getExchangeAccountRepository().getNotebookById(folder.getNotebookId());
        if (notebook == null) {
            return false;
        }
        IServer serverWrapper = getServer(notebook);
        ISharingService sharingServerWrapper = getSharingService(serverWrapper);
        if (serverWrapper == null) {
            return false;
        }
        return actionSyncFolder2(serverWrapper, sharingServerWrapper, folder, rootFolder);
    }

    private boolean actionSyncFolder2(IServer serverWrapper,
                                      ISharingService sharingServerWrapper, NBFolder folder, NBFolder rootFolder)
            throws InterruptedException, ServerException {
        // Syncs one folder and its items. A CONFLICT folder returns true untouched. Otherwise the
        // status is moved to its in-progress form and saved. A folder with no server ID is pushed
        // with its parent as the create target; one with a server ID is pulled, shared flags
        // refreshed, then pushed if local changes remain. A folder the server no longer has is
        // deleted locally and returns true; any other ServerException while pulling marks it
        // failed and returns false. Example: SYNC_TO_EXCHANGE_FAIL becomes SYNCING_TO_EXCHANGE, is
        // saved, pulled, and then pushed.
        Timber.tag(TAG).i("actionSyncFolder2 -> " + folder + " , rootFolder: " + rootFolder);
        boolean result = true;
        // Re-read: a folder from a list loaded earlier in the sync may miss a rename or delete since.
        folder = getFoldersRepository().getFolderById(folder.getId());
        if (folder == null) {
            return true;
        }
        final NBFolder parentFolder = folder.getParentFolderId() == -1 ? null : getFoldersRepository()
                .getFolderById(folder.getParentFolderId());

        // The pre-sync status is kept for the failure status and is handed to syncItemsForFolder.
        SyncStatus syncStatusBeforeFork = folder.getSyncStatus();

        if (syncStatusBeforeFork == SyncStatus.SYNCED) {
            folder.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE);
        }

        if(syncStatusBeforeFork == SyncStatus.SYNC_TO_EXCHANGE_FAIL) {
            folder.setSyncStatus(SyncStatus.SYNCING_TO_EXCHANGE);
        }

        if(syncStatusBeforeFork == SyncStatus.SYNC_FROM_EXCHANGE_FAIL) {
            folder.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE);
        }


        if (syncStatusBeforeFork == SyncStatus.CONFLICT) {
            return true;
        }
        // Saved before any server call, so other code sees the folder as in progress.
        getFoldersRepository().updateFolder(folder);

        if (!serverWrapper.hasServerId(folder)) {
            result &= syncFoldersToServer(serverWrapper, sharingServerWrapper, folder, parentFolder);
        } else {
            try {
                if (updateFolderFromResponse(serverWrapper, folder, rootFolder)) {
                    try {
                        if (IPolicyRepositoryKt.supportGetPolicy(getPolicyRepository(), Policy.Sharing.class).isEnabled()) {
                            updateSharedFolderFromResponse(sharingServerWrapper, folder);
                        } else {
                            folder.setSharedStatus(SharedStatus.NONE);
                            getFoldersRepository().updateFolder(folder);
                        }
                    } catch (ServerNetworkException e) {
                        Timber.tag(TAG).e(e, "Sharing server is unavailable");
                        //don't set NETWORK_FAIL status to notebook due to shared folders problems
                    }

                    // A folder just marked CONFLICT by the pull skips the push; otherwise it is
                    // re-read so a local rename or delete made meanwhile decides whether to push.
                    if (folder.getSyncStatus() != SyncStatus.CONFLICT) {
                        folder = getFoldersRepository().getFolderById(folder.getId());
                        if (folder != null) {
                            if (folder.getSyncStatus() == SyncStatus.SYNCING_TO_EXCHANGE
                                    || folder.getSyncStatus() == SyncStatus.DELETED)
                            {
                                result &= syncFoldersToServer(serverWrapper, sharingServerWrapper, folder, parentFolder);
                            } else if (folder.getSyncStatus() == SyncStatus.SYNCING_FROM_EXCHANGE) {
                                folder.setSyncStatus(SyncStatus.SYNCED);
                                getFoldersRepository().updateFolder(folder);
                            }
                        }
                    }
                }
            } catch (ServerNotFoundException e) {
                getFoldersRepository().deleteFolder(folder.getId());
                return true;
            } catch (ServerException e) {
                SyncUtils.setFailStatus(syncStatusBeforeFork, folder);
                return false;
            }
        }

        // Items are not synced for a folder that vanished on re-read or for a share this user has
        // not accepted.
        if (folder == null || (folder.isSharesWithMe() && !folder.isShareAccepted())) {
            return result;
        }
        getSyncItems().syncItemsForFolder(folder, serverWrapper, syncStatusBeforeFork);
        return result;
    }

    /**
     * Pulls a folder's metadata from the server. Returns false after deleting a folder, other than
     * the root or a shared-with-me folder, whose server parent has no local match. A null change
     * key returns true with nothing saved. A folder being pushed becomes CONFLICT only when both
     * the change key and the name differ from the server's; a folder being pulled takes the server
     * name and, for Task folders, the server's task order. The change key is then stored and the
     * folder saved.
     */
    public boolean updateFolderFromResponse(IServer server, NBFolder folder, NBFolder rootFolder)
            throws ServerAuthException, ServerNetworkException, ServerNotFoundException {
        Timber.i("updateFolderFromResponse() -> " + folder);
        IServerFolder response = server.getFolder(
                server.getServerId(folder), getFolderClass());
        if (!folder.equals(rootFolder)
                && server.getLocalParentFolder(response, folder.getNotebookId()) == null
                && !(folder.getSharedStatus() == SharedStatus.WITH_ME)) {
            getFoldersRepository().deleteFolder(folder.getId());
            return false;
        }
        String changeKey = response.getChangeKey();
        if (changeKey == null) {
            return true;
        }
        if (folder.getSyncStatus() == SyncStatus.SYNCING_TO_EXCHANGE) {
            if (!server.equalsServerChangeKeys(folder, response)
                    && !TextUtils.equals(folder.getName(), response.getName())) {
                folder.setSyncStatus(SyncStatus.CONFLICT);
            }
        } else if (folder.getSyncStatus() == SyncStatus.SYNCING_FROM_EXCHANGE) {
            folder.setName(response.getName());
            if (folder.getFolderClass() == FolderClass.Task) {
                // Pull the task order from the server and apply it to the tasks in the folder
                String taskListOrder = response.getOrder();
                try {
                    Timber.tag(TAG).i("pull custom order " + taskListOrder);
                    // The order is a JSON array of task remote IDs; for example ["a","b"] yields
                    // the list a, b. An empty string or empty array leaves task order alone, and
                    // invalid JSON is only logged while the folder is still saved.
                    if (!TextUtils.isEmpty(taskListOrder)) {
                        JSONArray jsonArray = new JSONArray(taskListOrder);
                        if (jsonArray.length() > 0) {
                            List<String> taskRemoteIds = new ArrayList<>(jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                taskRemoteIds.add(jsonArray.getString(i));
                            }
                            getTasksRepository().applyTaskOrderFromFolder(folder.getId(), taskRemoteIds);
                        }
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                }
            }
        }
        // The server change key is stored even when the folder was just marked CONFLICT.
        server.setServerChangeKey(folder, changeKey);
        getFoldersRepository().updateFolder(folder);
        return true;
    }

    /**
     * sets shared properties by server request
     */
    private boolean updateSharedFolderFromResponse(ISharingService serverWrapper, NBFolder folder)
            throws ServerException {
        // Refreshes sharing flags from the sharing service. A shared-with-me folder is marked
        // accepted once the server no longer reports it pending; it is never unmarked here. Any
        // other folder restarts at NONE and becomes BY_ME when an active recipient exists.
        // Declined recipients cause the permissions to be reset to the active recipients, then
        // each declined address is unshared. The folder is saved in that branch, and the method
        // returns true on every path that does not throw.
        Timber.tag(TAG).i("updateSharedFolderFromResponse() -> " + folder);
        if (folder.getSharedStatus() == SharedStatus.WITH_ME) {
            ISharesFolder response = serverWrapper.getFolderSharesWithMe(folder);
            if (!response.isPending() && !folder.isShareAccepted()) {
                folder.setShareAccepted(true);
                getFoldersRepository().updateFolder(folder);
            }
        } else {
            folder.setSharedStatus(SharedStatus.NONE);
            ISharedFolder response = serverWrapper
                    .getFolderSharedByMe(folder);
            if (response != null) {
                if (response.hasAnyActiveRecipient()) {
                    folder.setSharedStatus(SharedStatus.BY_ME);
                }
                List<ISharedRecord> declinedShareRecord = response.getDeclinedShareRecord();
                if (!declinedShareRecord.isEmpty()) {
                    serverWrapper.updateFolderPermissions(response.getActiveRecipients(), folder);
                }
                for (ISharedRecord rejectRecipient : declinedShareRecord) {
                    serverWrapper.unshareFolder(folder, rejectRecipient.getEmail());
                }
            }
            getFoldersRepository().updateFolder(folder);
        }
        return true;
    }

    private void retrieveRootFolderFromServer(IServer serverWrapper, NBFolder rootFolder)
            throws InterruptedException, ServerAuthException, ServerEmailException,
            ServerNetworkException {
        // Fetches the server's root folder and server version, and makes the local root point at
        // it. The version is saved on the notebook returned by getEWSNotebook(). Auth and network
        // failures send a root-folder timeout callback for this notebook before being rethrown.
        Timber.tag(TAG).i("retrieveRootFolderFromServer() -> " + rootFolder);
        continueQ(rootFolder.getNotebookId());
        IServerFolder response;
        try {
            Pair<IServerFolder, ExchangeServerVersion> respFolder = serverWrapper.getRootFolder(getFolderClass());
            response = respFolder.first;
            NBNotebook ewsNotebook = getExchangeAccountRepository().getEWSNotebook();
            ewsNotebook.setServerVersion(respFolder.second.toString());
            getExchangeAccountRepository().updateNotebook(ewsNotebook);
        } catch (ServerAuthException | ServerNetworkException e) {
            Timber.tag(TAG).e(e, "fail server.getRootFolder()");
            NBNotebook notebook = getExchangeAccountRepository()
                    .getNotebookById(rootFolder.getNotebookId());
            SyncCallbackReceiver.sendTimeoutRootFolder(this, notebook);
            throw e;
        }
        // A root without a server ID just takes the server's. When the stored ID differs, the
        // local root is deleted and created again as ONLY_LOCAL, then given the new ID.
        if (!serverWrapper.hasServerId(rootFolder)) {
            Timber.tag(TAG).d("server.setServerId() -> " + rootFolder);
            serverWrapper.setServerId(rootFolder, response);
        } else {
            // The server root folder changed: recreate the local root folder
            if (!serverWrapper.equalsServerIds(rootFolder, response)) {
                getFoldersRepository().deleteFolder(rootFolder.getId());
                rootFolder.setSyncStatus(SyncStatus.ONLY_LOCAL);
                rootFolder.setSyncStatusBeforeLock(SyncStatus.ONLY_LOCAL);
                getFoldersRepository().createFolder(rootFolder);
                serverWrapper.setServerId(rootFolder, response);
            }
        }
        // The change key is stored and the root saved on every path that reaches here.
        serverWrapper.setServerChangeKey(rootFolder, response);
        getFoldersRepository().updateFolder(rootFolder);
    }

    private void processCreateFolders(IServer server, List<IServerFolder> toCreate, NBFolder rootFolder) {
        // Creates or refreshes local folders from the server list, repeating passes until one pass
        // handles nothing, so a child listed before its new parent is handled on a later pass.
        // Example: [C under B, B under root]: pass one skips C and creates B; pass two creates C;
        // pass three finds nothing and stops. Entries left over whose server ID matches the root
        // are passed to deleteLocalFolder.
        Timber.tag(TAG).i("processCreateFolders() -> " + rootFolder);
        // Repeat while any folder was processed, so children follow their newly created parents
        boolean stillFreshIncampaign;
        do {
            stillFreshIncampaign = false;
            for (int i = 0; i < toCreate.size(); i++) {
                IServerFolder current = toCreate.get(i);
                boolean iterationResult = processCurrent(server, rootFolder.getNotebookId(), current);
                if (iterationResult) {
                    // After removing an entry the index steps back so the entry that moves into
                    // this slot is not skipped.
                    toCreate.remove(i);
                    --i;
                }
                stillFreshIncampaign |= iterationResult;
            }
        } while (stillFreshIncampaign);

        for (IServerFolder folder : toCreate) {
            if (server.equalsServerIds(rootFolder, folder)) {
                server.deleteLocalFolder(rootFolder.getNotebookId(), folder);
            }
        }
    }

    /**
     * @return false if the folder can't be created yet because its parent doesn't exist locally
     */
    private boolean processCurrent(IServer service, long notebookId, IServerFolder folder) {
        // A folder already stored locally is reparented and renamed from the server, or becomes
        // CONFLICT when it has local changes waiting to be pushed; the server change key is stored
        // in both cases. If its server parent has no local match, the local folder is deleted and
        // true is still returned. A new folder with a known parent is created as SYNCED.
        Timber.tag(TAG).i("processCurrent() -> " + folder.getName());
        NBFolder parentFolder = service.getLocalParentFolder(folder, notebookId);
        NBFolder currentFolder = service.getLocalFolder(folder, notebookId);
        Timber.tag(TAG).d(".. folder = " + currentFolder + " , parent folder = " + parentFolder);
        if (currentFolder != null) {
            if (parentFolder != null) {
                if (currentFolder.getParentFolderId() != parentFolder.getId()) {
                    currentFolder.setParentFolderId(parentFolder.getId());
                }
                currentFolder.setJustCreated(false);
                if (!service.equalsServerChangeKeys(currentFolder, folder)) {
                    if (SyncUtils.likeTO(currentFolder.getSyncStatus())) {
                        currentFolder.setSyncStatus(SyncStatus.CONFLICT);
                    } else {
                        currentFolder.setName(folder.getName());
                    }
                    service.setServerChangeKey(currentFolder, folder);
                }

                getFoldersRepository().updateFolder(currentFolder);
            } else {
                getFoldersRepository().deleteFolder(currentFolder.getId());
            }
        } else if (parentFolder == null) { // Create
            Timber.i("folder can't be created because parent doesn't exist locally");
            return false;
        } else {
            NBFolder createdFolder = new NBFolder(getFolderClass());
            createdFolder.setNotebookId(parentFolder.getNotebookId());
            createdFolder.setParentFolderId(parentFolder.getId());
            applyServerFolderToLocal(service, createdFolder, folder);
            getFoldersRepository().createFolder(createdFolder);
        }

        return true;
    }

    /**
     * Copies server ID, change key and name onto a local folder and marks it SYNCED, also as its
     * status before lock; saving is left to the caller.
     */
    private void applyServerFolderToLocal(IServer serverWrapper, NBFolder folder, IServerFolder entityFromServer) {
        Timber.tag(TAG).i("applyServerFolderToLocal() -> " + folder);
        serverWrapper.setServerId(folder, entityFromServer);
        serverWrapper.setServerChangeKey(folder, entityFromServer);
        folder.setName(entityFromServer.getName());
        folder.setSyncStatus(SyncStatus.SYNCED);
        folder.setSyncStatusBeforeLock(SyncStatus.SYNCED);
        folder.setJustCreated(false);
    }

    private void processUpdateFolders(IServer server, long notebookId, List<IServerFolder> toUpdate) {
        // Applies server-side changes to folders already stored locally; folders with no local
        // match are ignored. A folder with local changes waiting to be pushed becomes CONFLICT but
        // still takes the server change key; a CONFLICT folder is left alone; any other takes the
        // server name. A folder whose server parent has no local match is deleted.
        Timber.tag(TAG).i("processUpdateFolders()");
        for (IServerFolder folder : toUpdate) {
            Timber.tag(TAG).d(".. process folder -> " + folder.getId());
            NBFolder parentFolder = server.getLocalParentFolder(folder, notebookId);
            NBFolder currentFolder = server.getLocalFolder(folder, notebookId);
            Timber.tag(TAG).d(".. folder = " + currentFolder + " , parent folder = " + parentFolder);
            if (currentFolder != null) {
                if (parentFolder != null) {
                    SyncStatus syncStatus = currentFolder.getSyncStatus();
                    if (SyncUtils.likeTO(syncStatus)) {
                        currentFolder.setSyncStatus(SyncStatus.CONFLICT);
                        server.setServerChangeKey(currentFolder, folder);
                        getFoldersRepository().updateFolder(currentFolder);
                    } else if (syncStatus != SyncStatus.CONFLICT) {
                        currentFolder.setName(folder.getName());
                        server.setServerChangeKey(currentFolder, folder);
                        getFoldersRepository().updateFolder(currentFolder);
                    }
                } else {
                    getFoldersRepository().deleteFolder(currentFolder.getId());
                }
            }
        }
    }

    protected void clearLocked(NBNotebook nb) {
        // Unlocks every note in the all-notes view whose status is LOCK and saves it. The status
        // column holds the SyncStatus ordinal, so the order of the enum constants must stay as
        // stored. An empty cursor skips the loop, since isAfterLast is true when there are no
        // rows.
        UniId folderIdin = UniId.Companion.from(FolderType.NOTES_ALL);
        Cursor c = getNotesRepository().getNotes(folderIdin, SortOrder.Companion.getNatural(), null, false);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            SyncStatus status = SyncStatus.values()[DbUtil.getInt(c, "note_sync_status")];
            if (status == SyncStatus.LOCK) {
                NBNote note = getNotesRepository().getNoteById(DbUtil.getInt(c, "note_note_id"));
                note.unlock(getNotesRepository());
                getNotesRepository().updateNoteFromUI(note, false);
            }
            c.moveToNext();
        }
        c.close();
    }

    private void processDeleteFolders(IServer server, long notebooId, List<IServerId> toDelete) {
        // Each server-side deletion is passed to the server wrapper by server ID, with no check of
        // local status.
        Timber.tag(TAG).i("processDeleteFolders()");
        for (IServerId purgedFolder : toDelete) {
            Timber.tag(TAG).d("..server.deleteLocalFolder() -> " + purgedFolder.getId());
            server.deleteLocalFolder(notebooId, purgedFolder);
        }
    }

    /**
     * Null notebooks are ignored. A notebook marked DELETED for this class is removed for good,
     * after its queued tasks are cleaned and it leaves the deleting queue; any other gets SYNCED
     * or SYNC_FAILED for this folder class.
     */
    private void manageNotebookStatus(NBNotebook nb, boolean isSynced) {
        if (nb != null) {
            if (nb.getSyncStatus(getFolderClass()) != ExchangeSyncStatus.DELETED) {
                nb.setSyncStatus(isSynced ? ExchangeSyncStatus.SYNCED : ExchangeSyncStatus.SYNC_FAILED, getFolderClass());
                getExchangeAccountRepository().updateNotebookSyncStatus(nb, getFolderClass());
            } else {
                getSyncItems().cleanAllTaskForNB(nb.getId());
                removeNBFromDeletingQueue(nb.getId());
                getExchangeAccountRepository().deleteNotebook(nb);
            }
        }
    }

    /**
     * Throws IllegalStateException when the ID equals the sentinel; callers pass -1.
     */
    private void assertLong(String message, long id, long constant) {
        if (id == constant) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Throws IllegalStateException with the message when the object is null and does nothing
     * otherwise.
     */
    private void assertNull(String message, Object object) {
        if (object == null) {
            throw new IllegalStateException(message);
        }
    }
}
