/*
 * Contract for one sync backend. It has predicates over sync status, setters that change the
 * status in memory, and commands that start or stop background sync for an item, a notebook or the
 * whole server.
 */
package com.lormevio.notate.sync;

import com.lormevio.notate.model.FlaggedEmail;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.model.feature.Syncable;

/**
 * Provider that perform some task on sync state
 */
public interface ISyncProvider {

    boolean isConflicted(Syncable syncable);

    boolean isSyncing(NBNotebook notebook, FolderClass folderClass);

    boolean isSyncing(Syncable syncable);

    boolean isFailed(NBNotebookItem item);

    boolean isEditable(NBNotebookItem item);

    boolean isSynced(NBNotebookItem item);

    boolean isDeleted(NBNotebookItem item);

    boolean isPreviewReady(NBNotebookItem item);

    void setSyncingToServer(NBNotebookItem item);

    void setSyncingFromServer(NBNotebookItem item);

    void setDeleted(NBNotebookItem item);

    void setInTrash(NBNotebookItem item);

    void startSync(NBNotebookItem item);

    /**
     * The force flag is handed to the provider; for the Exchange provider it goes on to
     * SyncCommand for notes and tasks.
     */
    void startSync(NBNotebookItem item, boolean force);

    void startSync(FlaggedEmail item, boolean force);

    /**
     * Both try methods return whether the item was moved into a syncing-to-server state, based on
     * its pre-lock status.
     */
    boolean trySyncingToServer(NBNotebookItem item);

    boolean trySyncingToServerAfterLock(NBNotebookItem item);

    void startServerSync(long notebookId);

    void stopServerSync();

    void deleteNotebook(long notebookId);

    void clearLocked(long notebookId);
}
