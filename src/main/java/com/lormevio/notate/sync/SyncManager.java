package com.lormevio.notate.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.lormevio.notate.model.FlaggedEmail;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.SyncStatus;
import com.lormevio.notate.model.UiSyncStatus;
import com.lormevio.notate.model.feature.Syncable;
import com.lormevio.notate.util.DbUtil;

import java.util.List;
import java.util.Set;

/**
 * Class that provide simple control of registered sync providers
 */
public class SyncManager {

    /**
     * Every operation fans out to all providers in this set; with an empty set, "any" checks
     * return false and "all" checks return true.
     */
    private Set<ISyncProvider> mProviderList;

    public SyncManager(Set<ISyncProvider> providerList) {
        mProviderList = providerList;
    }

    /**
     * Start syncing with servers for specific notebook
     *
     * @param notebookId - id of notebook to sync
     */
    public void startServerSync(long notebookId) {
        for (ISyncProvider p : mProviderList) {
            p.startServerSync(notebookId);
        }
    }

    /**
     * Stop any syncing with any server
     */
    public void stopServerSync() {
        for (ISyncProvider p : mProviderList) {
            p.stopServerSync();
        }
    }

    /**
     * Starts sync for a given object
     *
     * @param item - item to sync
     *             Will start background services in providers
     */
    public void startSync(NBNotebookItem item) {
        for (ISyncProvider p : mProviderList) {
            p.startSync(item);
        }
    }

    /**
     * Delete notebook from server
     *
     * @param notebookId - notebook to delete
     */
    public void deleteNotebook(long notebookId) {
        for (ISyncProvider p : mProviderList) {
            p.deleteNotebook(notebookId);
        }
    }

    /**
     * Starts sync for a given object
     *
     * @param item - item to sync
     * @param val  - flag passed on to each provider
     *             Will start background services in providers
     */
    public void startSync(NBNotebookItem item, boolean val) {
        for (ISyncProvider p : mProviderList) {
            p.startSync(item, val);
        }
    }

    /**
     * Updates item in all providers to be in SYNCING TO EXCHANGE state. Doesnt saves obj to DB
     *
     * @param item - item to update
     *             depending on obj type - different providers will do change
     */
    public void setSyncingToServer(NBNotebookItem item) {
        for (ISyncProvider p : mProviderList) {
            p.setSyncingToServer(item);
        }
    }

    /**
     * Updates item in all providers to be in SYNCING FROM EXCHANGE state. Doesnt saves obj to DB
     *
     * @param item - item to update
     *             depending on obj type - different providers will do change
     */
    public void setSyncingFromServer(NBNotebookItem item) {
        for (ISyncProvider p : mProviderList) {
            p.setSyncingFromServer(item);
        }
    }

    /**
     * Set item deleted on each provider
     *
     * @param item - which to delete
     */
    public void setDeleted(NBNotebookItem item) {
        for (ISyncProvider p : mProviderList) {
            p.setDeleted(item);
        }
    }

    /**
     * Is given item conflicted.
     *
     * @param item - to check
     * @return - true if at least one provider has it conflicted
     */
    public boolean isConflicted(Syncable item) {
        boolean result = false;
        // Every provider is queried even after a match, with no early exit. Result: true if any
        // provider reports a conflict.
        for (ISyncProvider p : mProviderList) {
            if (p.isConflicted(item)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Is given item deleted.
     *
     * @param item - to check
     * @return - true if at least one provider has it deleted
     */
    public boolean isDeleted(NBNotebookItem item) {
        boolean result = false;
        for (ISyncProvider p : mProviderList) {
            if (p.isDeleted(item)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isFailed(NBNotebookItem item) {
        boolean result = false;
        for (ISyncProvider p : mProviderList) {
            if (p.isFailed(item)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isEditable(NBNotebookItem item) {
        // The "all" checks (editable, synced, preview ready) start at true and drop to false if
        // any provider disagrees.
        boolean result = true;
        for (ISyncProvider p : mProviderList) {
            if (!p.isEditable(item)) {
                result = false;
            }
        }
        return result;
    }

    public boolean isSynced(NBNotebookItem item) {
        boolean result = true;
        for (ISyncProvider p : mProviderList) {
            if (!p.isSynced(item)) {
                result = false;
            }
        }
        return result;
    }

    public boolean isPreviewReady(NBNotebookItem item) {
        boolean result = true;
        for (ISyncProvider p : mProviderList) {
            if (!p.isPreviewReady(item)) {
                result = false;
            }
        }
        return result;
    }

    public static SyncManager getInstance() {
        return null;
    }

    public boolean isNotebookDeleted(long id) {
        return false;
    }

    public boolean isSyncing(NBNotebook notebook, FolderClass folderClass) {
        boolean result = false;
        for (ISyncProvider p : mProviderList) {
            if (p.isSyncing(notebook, folderClass)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isSyncing(Syncable item) {
        boolean result = false;
        for (ISyncProvider p : mProviderList) {
            if (p.isSyncing(item)) {
                result = true;
            }
        }
        return result;
    }

    public boolean trySyncingToServer(NBNotebookItem item) {
        boolean result = false;
        // Every provider is called even after one succeeds, because each may change the item's
        // status as a side effect.
        for (ISyncProvider p : mProviderList) {
            if (p.trySyncingToServer(item)) {
                result = true;
            }
        }
        return result;
    }

    public boolean trySyncingToServerAfterLock(NBNotebookItem item) {
        boolean result = false;
        for (ISyncProvider p : mProviderList) {
            if (p.trySyncingToServerAfterLock(item)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Marks the content values of a note being inserted into the DB as syncing to Exchange
     *
     * @param value - modify it
     */
    public void onNoteCreating(ContentValues value){
        // Stores the enum ordinal, so reordering SyncStatus changes the meaning of every stored
        // row.
        value.put("note_sync_status", SyncStatus.SYNCING_TO_EXCHANGE.ordinal());
    }
    public void onTaskCreating(ContentValues value){
        value.put("task_sync_status", SyncStatus.SYNCING_TO_EXCHANGE.ordinal());
    }

    /**
     * Each clause starts with " AND ", so the caller's query must already have a condition. Uses
     * isAssignableFrom, so subclasses match too.
     */
    public void querySqlNotDeleted(Class<?> cls, StringBuilder stringBuilder) {
        if (NBFolder.class.isAssignableFrom(cls)) {
            stringBuilder.append(" AND ");
            stringBuilder.append("folder_sync_status");
            stringBuilder.append(" != ? ");
            stringBuilder.append(" AND ");
            // Folders get two placeholders: one for current status and one for status before lock.
            stringBuilder.append("folder_sync_status_before_lock");
            stringBuilder.append(" != ? ");
        }
        if (NBNote.class.isAssignableFrom(cls)) {
            stringBuilder.append(" AND ");
            stringBuilder.append("note_sync_status");
            stringBuilder.append(" != ? ");
        }
        if (NBTask.class.isAssignableFrom(cls)) {
            stringBuilder.append(" AND ");
            stringBuilder.append("task_sync_status");
            stringBuilder.append(" != ? ");
        }
    }

    /**
     * Must add values in the same order and number as querySqlNotDeleted adds placeholders: two
     * for folders and one each for notes and tasks.
     */
    public void queryValuesNotDeleted(Class<?> cls, List<String> value) {
        if (NBFolder.class.isAssignableFrom(cls)) {
            value.add(String.valueOf(SyncStatus.DELETED.ordinal()));
            value.add(String.valueOf(SyncStatus.DELETED.ordinal()));
        }
        if (NBNote.class.isAssignableFrom(cls)) {
            value.add(String.valueOf(SyncStatus.DELETED.ordinal()));
        }
        if (NBTask.class.isAssignableFrom(cls)) {
            value.add(String.valueOf(SyncStatus.DELETED.ordinal()));
        }
    }

    /**
     * cls is not read; this always filters on the note column with two placeholders.
     */
    public void querySqlPreviewReady(Class<NBNote> cls, StringBuilder strBldr) {
        strBldr.append(" AND ");
        strBldr.append("note_sync_status");
        strBldr.append(" != ? ");
        strBldr.append(" AND ");
        strBldr.append("note_sync_status");
        strBldr.append(" != ? ");
    }
    public void queryValuesPreviewReady(Class<NBNote> cls, List<String> value) {
        // Matches querySqlPreviewReady's placeholders in order: the first excludes
        // SYNCING_FROM_EXCHANGE, the second SYNC_FROM_EXCHANGE_FAIL.
        value.add(String.valueOf(SyncStatus.SYNCING_FROM_EXCHANGE.ordinal()));
        value.add(String.valueOf(SyncStatus.SYNC_FROM_EXCHANGE_FAIL.ordinal()));
    }
    /**
     * Only notes and tasks are supported; any other class throws UnsupportedOperationException.
     */
    public void querySqlSynced(Class<?> cls, StringBuilder strBldr) {
        if (NBNote.class.isAssignableFrom(cls)) {
            strBldr.append(" AND ");
            strBldr.append("note_sync_status");
            strBldr.append(" = ? ");
        } else if (NBTask.class.isAssignableFrom(cls)) {
            strBldr.append(" AND ");
            strBldr.append("task_sync_status");
            strBldr.append(" = ? ");
        } else {
            throw new UnsupportedOperationException("Class " + cls.getSimpleName()
                    + "  must be assignable from NBNote|NBTask");
        }
    }
    /**
     * Adds the one value matching the single placeholder from querySqlSynced.
     */
    public void queryValuesSynced(List<String> value) {
        value.add(String.valueOf(SyncStatus.SYNCED.ordinal()));
    }
    
    public void querySetSynced(Class<NBFolder> folderClass, ContentValues value) {
        value.put("folder_sync_status", Integer.valueOf(SyncStatus.SYNCED.ordinal()));
    }

    /**
     * The stored ordinal indexes SyncStatus.values(); a value out of range throws
     * ArrayIndexOutOfBoundsException. Returns null for classes other than notes and tasks.
     */
    public UiSyncStatus.State getSyncStateFromCursor(Class<?> cls, Cursor cursor){
        if(NBNote.class.isAssignableFrom(cls)){
            return  UiSyncStatus.convert(SyncStatus.values()[DbUtil.getInt(cursor, "note_sync_status")]);
        } else if(NBTask.class.isAssignableFrom(cls)) {
            return  UiSyncStatus.convert(SyncStatus.values()[DbUtil.getInt(cursor, "task_sync_status")]);
        }
        return null;
    }

    /**
     * Syncing of notebook items retrieve State here,
     * when UI tries to display any informing of syncing state
     * UI messages are taken from here
     * @param item - item whose state is shown
     * @return UI state; NONE for anything but a folder that is not syncing
     */
    public UiSyncStatus.State getSyncState(NBNotebookItem item){
        if (item instanceof NBFolder) {
            SyncStatus status = item.getSyncStatus();
            // A folder in the middle of a sync shows no state, and a failed pull shows FAILED.
            // Other statuses go through UiSyncStatus.convert.
            if((status == SyncStatus.SYNCING_FROM_EXCHANGE)
                    || (status == SyncStatus.SYNCING_TO_EXCHANGE)){
                return UiSyncStatus.State.NONE;
            }
            if(status == SyncStatus.SYNC_FROM_EXCHANGE_FAIL){
                return UiSyncStatus.State.FAILED;
            }

            return UiSyncStatus.convert(status);
        } else {
            return UiSyncStatus.State.NONE;
        }
    }

    public boolean isSyncedFromCursor(Class<?> cls, Cursor cursor){
        // Reads task_sync_status whatever cls is, so the cursor must contain that column.
        return  SyncStatus.values()[DbUtil.getInt(cursor, "task_sync_status")] == SyncStatus.SYNCED;
    }

    /**
     * The cursor must contain both the status column and the before-lock column for the item's
     * type.
     */
    public void fillSyncStateFromCursor(NBNotebookItem item, Cursor cursor){
        if(item instanceof NBNote){
            item.setSyncStatus(SyncStatus.values()[DbUtil.getInt(cursor, "note_sync_status")]);
            item.setSyncStatusBeforeLock(SyncStatus.values()[DbUtil.getInt(cursor, "note_sync_status_before_lock")]);
        }
        if(item instanceof NBTask){
            item.setSyncStatus(SyncStatus.values()[DbUtil.getInt(cursor, "task_sync_status")]);
            item.setSyncStatusBeforeLock(SyncStatus.values()[DbUtil.getInt(cursor, "task_sync_status_before_lock")]);
        }
        if(item instanceof NBFolder){
            item.setSyncStatus(SyncStatus.values()[DbUtil.getInt(cursor, "folder_sync_status")]);
            item.setSyncStatusBeforeLock(SyncStatus.values()[DbUtil.getInt(cursor, "folder_sync_status_before_lock")]);
        }
    }

    public void setInTrash(NBNotebookItem item) {
        // The trash flag is set first; then each provider changes sync fields, and Exchange clears
        // the server id and change key.
        item.setInTrash(true);
        for (ISyncProvider p : mProviderList) {
            p.setInTrash(item);
        }
    }

    public void clearLocked(long notebookId) {
        for (ISyncProvider p : mProviderList) {
            p.clearLocked(notebookId);
        }
    }

    public void startSync(FlaggedEmail notes, boolean value) {

        for (ISyncProvider p : mProviderList) {
            p.startSync(notes, value);
        }

    }
}
