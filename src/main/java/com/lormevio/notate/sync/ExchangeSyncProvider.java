/*
 * Exchange implementation of the sync-state provider, holding only a Context. Predicates compare
 * an item's SyncStatus, or a notebook's ExchangeSyncStatus, with fixed sets of states. Setters
 * change status fields in memory without saving. startSync, startServerSync, stopServerSync,
 * deleteNotebook and clearLocked pass work to background services: the notes and tasks services go
 * through SyncCommand, and the flagged-items service is started with a plain Intent. SyncManager
 * calls each method on every provider in its set.
 */
package com.lormevio.notate.sync;

import android.content.Context;
import android.content.Intent;

import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.FlaggedEmail;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.SyncStatus;
import com.lormevio.notate.model.feature.Syncable;
import com.lormevio.notate.service.ews.EWSNotesService;
import com.lormevio.notate.service.ews.EWSTasksService;
import com.lormevio.notate.service.ews.EwsFlaggedItemsService;
import com.lormevio.notate.service.sync.SyncCommand;

public class ExchangeSyncProvider implements ISyncProvider {
    /**
     * Used only to start or stop the sync services.
     */
    private final Context context;

    public ExchangeSyncProvider(Context context) {

        this.context = context;
    }

    @Override
    public boolean isConflicted(Syncable syncable) {
        return syncable.getSyncStatus() == SyncStatus.CONFLICT;
    }

    @Override
    public boolean isSyncing(NBNotebook notebook, FolderClass folderClass) {
        // Only StickyNote and Task are handled; any other folder class, FlaggedEmail included,
        // falls through to false.
        switch (folderClass) {
            case StickyNote: {
                return notebook.getNotesSyncStatus() == ExchangeSyncStatus.SYNCING;
            }
            case Task: {
                return notebook.getTasksSyncStatus() == ExchangeSyncStatus.SYNCING;
            }
        }
        return false;
    }

    @Override
    public boolean isSyncing(Syncable syncable) {
        // True while data moves in either direction; fail, conflict and deleted states do not
        // count as syncing.
        return syncable.getSyncStatus() == SyncStatus.SYNCING_FROM_EXCHANGE
                || syncable.getSyncStatus() == SyncStatus.SYNCING_TO_EXCHANGE;
    }

    @Override
    public boolean isFailed(NBNotebookItem item) {
        return item.getSyncStatus() == SyncStatus.SYNC_FROM_EXCHANGE_FAIL;
    }

    @Override
    public boolean isEditable(NBNotebookItem item) {
        // Edits are blocked while a transfer runs or after a failed pull. SYNC_TO_EXCHANGE_FAIL,
        // CONFLICT and SYNCED items stay editable.
        return !((item.getSyncStatus() == SyncStatus.SYNCING_FROM_EXCHANGE)
                || (item.getSyncStatus() == SyncStatus.SYNCING_TO_EXCHANGE)
                || (item.getSyncStatus() == SyncStatus.SYNC_FROM_EXCHANGE_FAIL));

    }

    @Override
    public boolean isSynced(NBNotebookItem item) {
        return item.getSyncStatus() == SyncStatus.SYNCED;
    }

    @Override
    public boolean isDeleted(NBNotebookItem item) {
        return item.getSyncStatus() == SyncStatus.DELETED;
    }

    @Override
    public boolean isPreviewReady(NBNotebookItem item) {
        // SYNCING_TO_EXCHANGE counts as ready but SYNCING_FROM_EXCHANGE does not, so content still
        // arriving from the server is not previewed. Any status outside these four, such as
        // CONFLICT or DELETED, gives false.
        return (item.getSyncStatus() == SyncStatus.SYNCED)
                || (item.getSyncStatus() == SyncStatus.SYNC_FROM_EXCHANGE_FAIL)
                || (item.getSyncStatus() == SyncStatus.SYNC_TO_EXCHANGE_FAIL)
                || (item.getSyncStatus() == SyncStatus.SYNCING_TO_EXCHANGE);
    }

    /**
     * Update item syncing state to SYNC TO EXCHANGE. Doesn't do saving into DB
     *
     * @param item - item to update
     */
    @Override
    public void setSyncingToServer(NBNotebookItem item) {
        // Overwrites the pre-lock status with ONLY_LOCAL whatever it was before. Afterwards
        // trySyncingToServer succeeds, because ONLY_LOCAL is not CONFLICT, and
        // trySyncingToServerAfterLock fails, because it is not LOCK.
        item.setSyncStatusBeforeLock(SyncStatus.ONLY_LOCAL);
        item.setSyncStatus(SyncStatus.SYNCING_TO_EXCHANGE);
    }

    /**
     * Update item syncing state SYNC FROM EXCHANGE. Doesn't do saving into DB
     *
     * @param item - item to update
     */
    @Override
    public void setSyncingFromServer(NBNotebookItem item) {
        // Unlike setSyncingToServer, the pre-lock status is left as it was.
        item.setSyncStatus(SyncStatus.SYNCING_FROM_EXCHANGE);
    }

    /**
     * Update item syncing state to DELETED. Doesn't do saving into DB
     *
     * @param item - item to update
     */
    @Override
    public void setDeleted(NBNotebookItem item) {
        item.setSyncStatus(SyncStatus.DELETED);
    }

    @Override
    public void setInTrash(NBNotebookItem item) {
        // Marks the item synced and clears its Exchange id and change key, so it no longer points
        // to a server copy; nothing is saved here.
        item.setSyncStatus(SyncStatus.SYNCED);
        item.setExchangeId(null);
        item.setExchangeChangeKey(null);
    }

    /**
     * Sync item with exchange Server
     *
     * @param item - item to sync
     */
    @Override
    public void startSync(NBNotebookItem item) {
        // The type checks are separate ifs; an item that matches none of them starts no service.
        if (item instanceof NBNote) {
            SyncCommand.startSyncItem(EWSNotesService.class, FolderClass.StickyNote, context, item.getId());
        }
        if (item instanceof NBTask) {
            NBTask task = (NBTask) item;
            // Flagged-email tasks start the flagged-items service without the item id.
            if (task.getFolderClass() == FolderClass.FlaggedEmail) {
                final Intent intent = EwsFlaggedItemsService.Companion.getIntent(context);
                context.startService(intent);
            }
            // Tasks of any other folder class start nothing.
            if (task.getFolderClass() == FolderClass.Task) {
                SyncCommand.startSyncItem(EWSTasksService.class, FolderClass.Task, context, item.getId());
            }
        }
        if (item instanceof NBFolder) {
            NBFolder folder = (NBFolder) item;
            // Folders of any other class start nothing.
            switch (folder.getFolderClass()) {
                case StickyNote: {
                    SyncCommand.startSyncFolder(EWSNotesService.class, context, item.getId());
                    break;
                }
                case Task: {
                    SyncCommand.startSyncFolder(EWSTasksService.class, context, item.getId());
                    break;
                }
            }
        }
    }

    @Override
    public void startSync(NBNotebookItem item, boolean value) {
        // The flag is forwarded to SyncCommand. Every NBTask goes to the tasks service as
        // FolderClass.Task, even one whose folder class is FlaggedEmail, and folders are ignored.
        if (item instanceof NBNote) {
            SyncCommand.startSyncItem(EWSNotesService.class, FolderClass.StickyNote, context, item.getId(), value);
        }
        if (item instanceof NBTask) {
            SyncCommand.startSyncItem(EWSTasksService.class, FolderClass.Task, context, item.getId(), value);
        }
    }

    @Override
    public void startSync(FlaggedEmail notes, boolean value) {
        // Both arguments are ignored; this only starts the flagged-items service.
        final Intent intent = EwsFlaggedItemsService.Companion.getIntent(context);
        context.startService(intent);
    }

    /**
     * Mark item as syncing to server unless it was conflicted before lock
     *
     * @param item - to sync
     * @return true if can sync
     */
    @Override
    public boolean trySyncingToServer(NBNotebookItem item) {
        // Example: a pre-lock status of CONFLICT returns false and leaves the status unchanged.
        // LOCK or ONLY_LOCAL sets SYNCING_TO_EXCHANGE and returns true. The pre-lock status itself
        // is never changed.
        if (item.getSyncStatusBeforeLock() != SyncStatus.CONFLICT) {
            item.setSyncStatus(SyncStatus.SYNCING_TO_EXCHANGE);
            return true;
        }
        return false;
    }

    @Override
    public boolean trySyncingToServerAfterLock(NBNotebookItem item) {
        // Stricter than trySyncingToServer: only a pre-lock status of LOCK qualifies, so
        // ONLY_LOCAL returns false.
        if (item.getSyncStatusBeforeLock() == SyncStatus.LOCK) {
            item.setSyncStatus(SyncStatus.SYNCING_TO_EXCHANGE);
            return true;
        }
        return false;
    }

    @Override
    public void startServerSync(long notebookId) {
        // Notes and tasks sync for the given notebook; the flagged-items service gets no notebook
        // id.
        SyncCommand.startSyncServer(EWSNotesService.class, context, notebookId);
        SyncCommand.startSyncServer(EWSTasksService.class, context, notebookId);

        final Intent intent = EwsFlaggedItemsService.Companion.getIntent(context);
        context.startService(intent);
    }

    @Override
    public void stopServerSync() {
        // Only the notes and tasks services are stopped; the flagged-items service started
        // elsewhere is not.
        SyncCommand.stopService(EWSNotesService.class, context);
        SyncCommand.stopService(EWSTasksService.class, context);
    }

    /**
     * Delete notebook from server
     *
     * @param notebookId - notebook
     */
    @Override
    public void deleteNotebook(long notebookId) {
        // The deletion is sent to both the notes and the tasks service.
        SyncCommand.deleteNotebook(EWSNotesService.class, context, notebookId);
        SyncCommand.deleteNotebook(EWSTasksService.class, context, notebookId);
    }

    /**
     * Clear all items(if any) in notebook which set as LOCKED
     *
     * @param notebookId - by id
     */
    @Override
    public void clearLocked(long notebookId) {
        // Each service clears the locked items of its own type in the notebook.
        SyncCommand.clearLockedStatus(EWSNotesService.class, context, notebookId);
        SyncCommand.clearLockedStatus(EWSTasksService.class, context, notebookId);
    }

}
