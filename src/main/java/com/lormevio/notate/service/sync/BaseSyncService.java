/*
 * Runs one queued sync intent on the worker thread, choosing the work by the intent's action: a
 * full notebook sync, clearing locked state, a single folder or a single item. Each branch first
 * finds the owning notebook, then checks the license, then calls the matching sync method. A
 * ServerException from any branch ends up in one handler. It marks the notebook's sync status as
 * failed for this service's folder class and sends a callback picked by the exception type. It
 * then removes the notebook id from the on-way lists, so later requests for that notebook are
 * queued again. getSyncItems().prepare() and await() surround all of this.
 */
package com.lormevio.notate.service.sync;

import android.content.Intent;

import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;
import com.lormevio.notate.service.sync.e.ServerAuthException;
import com.lormevio.notate.service.sync.e.ServerEmailException;
import com.lormevio.notate.service.sync.e.ServerException;
import com.lormevio.notate.service.sync.e.ServerFolderUploadException;
import com.lormevio.notate.service.sync.e.ServerLicenseExpiredException;

import lombok.SneakyThrows;
import timber.log.Timber;

/*
 * BaseSyncService.java
 *
 * Base class for service syncing.
 */
public abstract class BaseSyncService extends SyncService {

    /**
     * Tab-indented tag put in front of every log line from this class.
     */
    private static final String PREFIX = "\t\t\tSYNC";

    /**
     * Constructor
     *
     * @param name service name, used for the worker thread names.
     */
    public BaseSyncService(String name) {
        // The name goes up the hierarchy, where it names the worker and support threads.
        super(name);
    }

    /**
     * Lombok lets checked exceptions thrown in the body leave this override without being
     * declared, such as the ServerException rethrown from the folder branch.
     */
    @SneakyThrows
    @Override
    protected void onHandleIntent(Intent intent) {

        // A disabled service returns here, before prepare(), so await() is not reached either.
        if (!isEnabled()) {
            return;
        }

        // The start time feeds the duration logged at the end.
        long start = System.currentTimeMillis();
        getSyncItems().prepare();

        String action = intent.getAction();
        // nb stays null if no branch sets it or the lookup finds nothing; the failure handler then
        // skips the status update and the callbacks that need a notebook.
        NBNotebook nb = null;

        try {
            if (SyncCommand.ACTION_SYNC.equals(action)) {
                Timber.d(PREFIX + "onHandleIntent(ACTION_SYNC)");
                // -1 is the default when the extra is absent.
                long syncServerId = intent.getLongExtra(SyncCommand.SYNC_SERVER_ID, -1);
                nb = getExchangeAccountRepository().getNotebookById(syncServerId);

                // The license is checked after nb is set, so a license failure can still mark this
                // notebook failed.
                validateLicense();
                sync(syncServerId, nb);
            } else if (SyncCommand.ACTION_CLEAR_LOCKED.equals(action)) {
                Timber.d(PREFIX + "onHandleIntent(ACTION_CLEAR_LOCKED)");
                long syncServerId = intent.getLongExtra(SyncCommand.SYNC_SERVER_ID, -1);

                // Here the license is checked before the lookup, so on a license failure nb is
                // still null and no notebook status is changed.
                validateLicense();
                nb = getExchangeAccountRepository().getNotebookById(syncServerId);
                clearLocked(nb);

            } else if (SyncCommand.ACTION_SYNC_ALL.equals(action)) {
                Timber.d(PREFIX + "onHandleIntent(ACTION_SYNC_ALL)");
            } else if (SyncCommand.ACTION_SYNC_FOLDER.equals(action)) {
                Timber.d(PREFIX + "onHandleIntent(ACTION_SYNC_FOLDER)");
                long folderId = intent.getLongExtra(SyncCommand.ID, -1);

                nb = getExchangeAccountRepository().getNotebookByFolderId(folderId);

                NBFolder folder = getFoldersRepository().getFolderById(folderId);
                if (folder == null) {
                    // Returning here skips await() and the timing log at the end.
                    return;
                }

                folder.setUserCallUpdate(true);

                try {
                    validateLicense();
                    syncFolder(folderId, nb);
                } catch (ServerException | java.lang.NullPointerException e) {
                    // The folder is read again rather than reusing the earlier copy, so the fail
                    // status is applied to what is stored after the failed sync.
                    folder = getFoldersRepository().getFolderById(folderId);
                    if (folder != null) {
                        SyncUtils.setFailStatus(folder);
                        getFoldersRepository().updateFolder(folder);
                    }
                    // The rethrow sends a ServerException on to the outer handler, which marks the
                    // notebook as failed.
                    throw e;
                }
            } else if (SyncCommand.ACTION_SYNC_ITEM.equals(action)) {
                Timber.d(PREFIX + "onHandleIntent(ACTION_SYNC_ITEM)");
                long itemId = intent.getLongExtra(SyncCommand.ID, -1);
                // The enum is rebuilt from the ordinal that SyncCommand.startSyncItem stored. For
                // example, ordinal 1 gives FolderClass.values()[1].
                FolderClass folderClass =
                        FolderClass.values()[intent.getIntExtra(
                                SyncCommand.FOLDER_CLASS, -1)];

                try {
                    nb = getExchangeAccountRepository().getNotebookByItemId(folderClass, itemId);
                } catch (java.lang.NullPointerException e) {
                    // An item whose notebook lookup throws is dropped without any status change.
                    return;
                }

                try {
                    validateLicense();
                    syncItem(folderClass, itemId, nb, intent.getExtras());
                } catch (com.lormevio.notate.service.sync.e.ServerException e) {

                    try {
                        // The item and then its folder are marked failed and saved. Listeners get
                        // the intent's original extras, including open_on_finish when it was set,
                        // before the exception goes on to the outer handler.
                        NBNotebookItem it = getItemsRepository().getItemById(folderClass, itemId);
                        SyncUtils.setFailStatus(it);
                        getItemsRepository().updateItem(it);
                        NBFolder folder = getItemsRepository().getFolderByItem(it);
                        SyncUtils.setFailStatus(folder);
                        getFoldersRepository().updateFolder(folder);
                        SyncCallbackReceiver.sendItemSynced(this, intent.getExtras());
                        throw e;
                    } catch(com.lormevio.notate.service.sync.e.ServerException exch) {
                        throw exch;
                    }
                }
            }
        } catch (com.lormevio.notate.service.sync.e.ServerException e) {
            // The auth-problem callback is sent even when nb is null.
            if (e instanceof ServerAuthException) {
                SyncCallbackReceiver.sendEWSAuthProblem(this, nb);
            }

            if (nb != null) {
                Timber.e(e);
                // Only the status for this service's folder class is changed.
                nb.setSyncStatus(ExchangeSyncStatus.SYNC_FAILED, getFolderClass());
                getExchangeAccountRepository().updateNotebookSyncStatus(nb, getFolderClass());

                // The email and folder-upload failures each get their own callback. A license
                // failure gets none beyond the status change. Any other ServerException is
                // reported as a root-folder timeout.
                if (e instanceof ServerEmailException) {
                    SyncCallbackReceiver.sendEWSEmailProblem(this, nb);
                } else if (e instanceof ServerFolderUploadException) {
                    SyncCallbackReceiver.sendUploadFolderError(this, ((ServerFolderUploadException) e).getFolder());
                } else if (!(e instanceof ServerLicenseExpiredException)) {
                    SyncCallbackReceiver.sendTimeoutRootFolder(this, nb);
                }

                // This removes the id from the on-way lists, so a later ACTION_SYNC or
                // ACTION_SYNC_FOLDER for this notebook is queued again instead of being dropped as
                // a duplicate.
                finishEWSonWay(nb.getId());
                finishNotebookOnWay(nb.getId());
            }
        }

        // This is reached after normal completion and after a handled ServerException.
        getSyncItems().await();
        long millis = System.currentTimeMillis() - start;
        System.out.println(millis);
        Timber.e(PREFIX + "finish onHandleIntent() after " + String.valueOf(millis) + " ms");
    }

    private void validateLicense() throws ServerLicenseExpiredException {
        // When syncing is not permitted, the exception goes to the outer handler, which records
        // SYNC_FAILED and sends no other callback.
        if (!getLicenseRepository().isSyncingPermitted()) {
            throw new ServerLicenseExpiredException();
        }
    }
}
