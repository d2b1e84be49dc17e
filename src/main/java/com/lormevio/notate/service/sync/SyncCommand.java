/*
 * Static helpers build an explicit intent for a given SyncService subclass, set an action and
 * extras, and deliver it with startService. SyncServiceHandler.onStartCommand handles stop and
 * remove requests at once. It queues the other intents, skipping a folder or notebook id that is
 * already queued. BaseSyncService.onHandleIntent later reads the same extra keys, so the action
 * strings and keys here must match what both of them compare.
 */
package com.lormevio.notate.service.sync;

import android.content.Context;
import android.content.Intent;

import com.lormevio.notate.model.FolderClass;

import timber.log.Timber;

/*
 * SyncCommand.java
 *
 * Provides special method to start/stop sync service.
 */

public class SyncCommand {
    /**
     * The receivers compare against this constant, so its string value can differ from the
     * constant's name.
     */
    public final static String ACTION_CLEAR_LOCKED =
            "com.lormevio.notate.ews.EWSService.ACTION_SYNC_CLEAR_LOCKED";
    /**
     * This is handled in onStartCommand and never queued. A notebook that is syncing is flagged so
     * continueQ interrupts it; any other notebook is deleted on the support thread.
     */
    public final static String ACTION_REMOVE_EWS =
            "com.lormevio.notate.ews.EWSService.ACTION_SYNC_REMOVE_EWS";
    /**
     * This removes every queued message, clears the notebook and folder on-way lists and
     * interrupts the worker thread.
     */
    public final static String ACTION_STOP_EWS =
            "com.lormevio.notate.ews.EWSService.ACTION_SYNC_STOP_EWS";
    public static final String ACTION_SYNC = "com.lormevio.notate.ews.EWSService.ACTION_SYNC";
    public static final String ACTION_SYNC_ALL = "com.lormevio.notate.ews.EWSService.ACTION_SYNC_ALL";
    public static final String ACTION_SYNC_FOLDER =
            "com.lormevio.notate.ews.EWSService.ACTION_SYNC_FOLDER";
    public static final String ACTION_SYNC_ITEM =
            "com.lormevio.notate.ews.EWSService.ACTION_SYNC_ITEM";
    /**
     * These are the extra keys. SYNC_SERVER_ID holds a notebook id for sync, remove and
     * clear-locked requests. ID holds a folder id or an item id, depending on the action.
     */
    public static final String SYNC_SERVER_ID = "SYNC_SERVER_ID";
    public static final String FOLDER_CLASS = "FOLDER_CLASS";
    public static final String ID = "ID";

    /**
     * A second request for a notebook id that is still queued or running is not queued again.
     */
    public static void startSyncServer(
            Class<? extends SyncService> service,
            Context context,
            long syncServerId) {

        Timber.tag("Sync").d("startSyncServer");
        Intent intent = new Intent(context, service);
        intent.setAction(SyncCommand.ACTION_SYNC);
        intent.putExtra(SyncCommand.SYNC_SERVER_ID, syncServerId);
        context.startService(intent);
    }

    /**
     * The same duplicate check applies per folder id.
     */
    public static void startSyncFolder(
            Class<? extends SyncService> service,
            Context context,
            long folderId) {

        Intent intent = new Intent(context, service);
        intent.setAction(SyncCommand.ACTION_SYNC_FOLDER);
        intent.putExtra(SyncCommand.ID, folderId);
        context.startService(intent);
    }

    /**
     * The folder class travels as its ordinal and is turned back into the enum with
     * FolderClass.values() on the worker thread.
     */
    public static void startSyncItem(
            Class<? extends SyncService> service,
            FolderClass folderClass,
            Context context,
            long itemId) {

        Timber.tag("EWSBaseService").d("startSyncItem");
        Intent intent = new Intent(context, service);
        intent.setAction(SyncCommand.ACTION_SYNC_ITEM);
        intent.putExtra(SyncCommand.ID, itemId);
        intent.putExtra(SyncCommand.FOLDER_CLASS, folderClass.ordinal());
        context.startService(intent);
    }

    /**
     * The same as the shorter overload, plus an open_on_finish flag. The worker passes the
     * intent's extras to syncItem and, on failure, to sendItemSynced.
     */
    public static void startSyncItem(
            Class<? extends SyncService> service,
            FolderClass folderClass,
            Context context,
            long itemId,
            boolean openOnFinish) {

        Intent syncIntent = new Intent(context, service);
        syncIntent.setAction(ACTION_SYNC_ITEM);
        syncIntent.putExtra(ID, itemId);
        syncIntent.putExtra(SyncCommand.FOLDER_CLASS, folderClass.ordinal());
        syncIntent.putExtra("open_on_finish", openOnFinish);
        context.startService(syncIntent);
    }

    /**
     * This goes through startService because onStartCommand acts on ACTION_STOP_EWS at once. It
     * stops the queued sync work without stopping the service.
     */
    public static void stopService(Class<? extends SyncService> service, Context context) {
        Timber.tag("Sync").d("stopService");
        Intent intent = new Intent(context, service);
        intent.setAction(SyncCommand.ACTION_STOP_EWS);
        context.startService(intent);
    }

    public static void deleteNotebook(
            Class<? extends SyncService> service,
            Context context,
            long serverId) {

        Timber.tag("EWSBaseService").d("deleteNotebook");
        Intent intent = new Intent(context, service);
        intent.setAction(SyncCommand.ACTION_REMOVE_EWS);
        intent.putExtra(SyncCommand.SYNC_SERVER_ID, serverId);
        context.startService(intent);
    }

    /**
     * The extras and the action can be set in either order. The worker checks the license and then
     * looks up the notebook before clearing its locked state.
     */
    public static void clearLockedStatus(
            Class<? extends SyncService> service,
            Context context,
            long serverId) {

        Timber.tag("EWSBaseService").d("clearLockedStatus");
        Intent intent = new Intent(context, service);
        intent.putExtra(SyncCommand.SYNC_SERVER_ID, serverId);
        intent.setAction(SyncCommand.ACTION_CLEAR_LOCKED);
        context.startService(intent);
    }

}
