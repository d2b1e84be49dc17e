package com.lormevio.notate.service.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.lormevio.notate.model.ExchangeSyncStatus;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBNotebook;
import com.lormevio.notate.service.ews.IContinueChecker;
import com.lormevio.notate.service.ews.SyncCallbackReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/*
 * SyncServiceHandler.java
 *
 * Handle intents for syncing service
 */
public abstract class SyncServiceHandler extends SyncServiceHandlerKt implements IContinueChecker {

    /**
     * Runs on its own thread, so deletions do not wait behind the queued syncs on the worker
     * thread.
     */
    private Handler mSupportHandler;
    /**
     * Worker thread that runs onHandleIntent one message at a time. ACTION_STOP_EWS interrupts it.
     */
    HandlerThread thread;
    // Looper thread name identifier
    private String mName;
    // Should intent be redelivered if service destrots before all intents handled
    private boolean mRedelivery;
    // List of notebooks that needs to be deleted
    private List<Long> mEWSToDelete;
    // List of notebooks on way to be synced
    private List<Long> mNotebooksOnWay;
    // List of folders on way to be synced
    private List<Long> mFoldersOnWay;
    // List of notebooks to be synced
    private List<Long> mEWSOnWay;
    // Looper of the sync worker thread
    private volatile Looper mServiceLooper;
    // Handler
    private volatile EWSHandler mEWSHandler;
    // Id for all intents to start service
    private ArrayList<Integer> mWhatIdList;

    /**
     * Constructor
     *
     * @param mName thread identifier name.
     */
    public SyncServiceHandler(String mName) {
        this.mName = mName;

        this.mEWSToDelete = Collections.synchronizedList(new ArrayList<>());
        this.mNotebooksOnWay = Collections.synchronizedList(new ArrayList<>());
        this.mFoldersOnWay = Collections.synchronizedList(new ArrayList<>());
        this.mEWSOnWay = Collections.synchronizedList(new ArrayList<>());
        this.mWhatIdList = new ArrayList<>();
    }

    /**
     * Interrupt handling for notebook.
     *
     * @param notebookId notebook needs check for breaking.
     * @throws InterruptedException is throw when notebook should be stopped immediately.
     */
    @Override
    public void continueQ(long notebookId) throws InterruptedException {
        // A pending deletion always aborts the sync, whether or not the thread was interrupted.
        if (mEWSToDelete.contains(notebookId)) {
            Timber.tag("EWSSrevice").d("Sync mEWSToDelete throw InterruptedException");
            throw new InterruptedException();
        } else if (Thread.currentThread().isInterrupted()) {
            // A stop interrupts the running sync. isInterrupted() leaves the flag set, so later
            // checks on this thread see it too.
            Timber.tag("EWSSrevice").d("Sync Thread.currentThread().isInterrupted() throw InterruptedException");
            throw new InterruptedException();
        }
    }

    /**
     * Set service behaviour after intent handling if service was killed accidentally
     *
     * @param isRedelivery whether the intent should be redelivered.
     */
    public void setIntentRedelivery(boolean isRedelivery) {
        mRedelivery = isRedelivery;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        thread = new HandlerThread("EWSThreadService[" + this.mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mEWSHandler = new EWSHandler(mServiceLooper);

        HandlerThread supportThread = new HandlerThread("SupportThread[" + this.mName + "]");
        supportThread.start();
        mSupportHandler = new Handler(supportThread.getLooper());

    }

    @Override
    public int onStartCommand(
            Intent intent, int flags, final int startId) {

        boolean isNeedToAddIntent = true;

        if (SyncCommand.ACTION_STOP_EWS.equals(intent.getAction())) {
            isNeedToAddIntent = false;
            // Holds the same lock as the add below, so no id can be queued between removing
            // messages and interrupting.
            synchronized (mWhatIdList) {

                for (int id : mWhatIdList) {
                    mEWSHandler.removeMessages(id);
                }

                // Removed intents never run, so their on-way markers are cleared here.
                mNotebooksOnWay.clear();
                mFoldersOnWay.clear();

                Timber.tag("Sync").d("ACTION_STOP_EWS thread.interrupt()");
                thread.interrupt();
            }
        } else if (SyncCommand.ACTION_REMOVE_EWS.equals(intent.getAction())) {
            isNeedToAddIntent = false;
            long syncServerId = intent.getLongExtra(SyncCommand.SYNC_SERVER_ID, -1);

            if (syncServerId != -1) {
                // A notebook already syncing is only marked, and continueQ aborts it. Otherwise
                // deletion runs right away on the support thread.
                if (mEWSOnWay.contains(syncServerId)) {
                    mEWSToDelete.add(syncServerId);
                } else {
                    mSupportHandler.post(() -> {
                        Timber.d("no task for NB remove it at all");
                        NBNotebook notebook = getExchangeAccountRepository().getNotebookById(syncServerId);

                        if (notebook != null) {
                            // delete notebook itself
                            notebook.setSyncStatus(
                                    ExchangeSyncStatus.DELETED, FolderClass.StickyNote);
                            notebook.setSyncStatus(
                                    ExchangeSyncStatus.DELETED, FolderClass.Task);
                            getExchangeAccountRepository().deleteNotebook(notebook);
                        }

                        SyncCallbackReceiver.sendEWSRemoved(this);
                    });
                }
            }
        } else if (SyncCommand.ACTION_SYNC_FOLDER.equals(intent.getAction())) {
            long folderId = intent.getLongExtra(SyncCommand.ID, -1);
            // An id of -1 is still queued. A folder already on the way is not queued twice until
            // finishFolderOnWay or an interrupt clears it.
            isNeedToAddIntent = folderId == -1;

            if (folderId != -1 && addOnWay(mFoldersOnWay, folderId)) {
                isNeedToAddIntent = true;
                Timber.i("SYNC FolderAdded:%s", folderId);
                Timber.i("SYNC Folders:%s", mFoldersOnWay.size());
            }

        } else if (SyncCommand.ACTION_SYNC.equals(intent.getAction())) {
            Timber.tag("Sync").d("ACTION_SYNC");
            long notebookId = intent.getLongExtra(SyncCommand.SYNC_SERVER_ID, -1);
            isNeedToAddIntent = notebookId == -1;

            if (notebookId != -1 && addOnWay(mNotebooksOnWay, notebookId)) {
                isNeedToAddIntent = true;
                Timber.i("SYNC NotebookAdded:%s", notebookId);
                Timber.i("SYNC Notebook:%s", mNotebooksOnWay.size());
            }
        }

        if (isNeedToAddIntent) {
            Message msg = mEWSHandler.obtainMessage();
            // what equals startId, so a stop can remove messages by id and handleMessage can check
            // that the id is still listed.
            msg.arg1 = startId;
            msg.obj = intent;
            msg.what = startId;

            synchronized (mWhatIdList) {
                mWhatIdList.add(startId);
            }

            mEWSHandler.sendMessage(msg);
        }

        // Defaults to START_NOT_STICKY unless setIntentRedelivery(true) was called.
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    /**
     * Add notebook that must be synced.
     *
     * @param notebookId id of notebook.
     */
    public void addEWSOnWay(long notebookId) {
        Timber.i("SYNC ewsAdded notebook:%s", notebookId);
        // The list allows duplicates. Each remove drops one entry, so adding a notebook twice
        // needs two finish calls.
        mEWSOnWay.add(notebookId);
        Timber.i("SYNC ewsOnWay:%s", mEWSOnWay.size());
    }

    /**
     * Delete finished notebook from list of notebook that must be synced.
     *
     * @param notebookId id of notebook.
     */
    public void finishEWSonWay(Long notebookId) {
        Timber.i("SYNC ewsfinished notebook:%s", notebookId);
        // The parameter is a boxed Long, so this is remove(Object), not removal by index.
        mEWSOnWay.remove(notebookId);
        Timber.i("SYNC ewsOnWay:%s", mEWSOnWay.size());
    }

    /**
     * Delete finished notebook from list of notebook that was synced.
     *
     * @param notebookId id of notebook.
     */
    public void finishNotebookOnWay(Long notebookId) {
        Timber.i("SYNC Notebook finished notebook:%s", notebookId);
        mNotebooksOnWay.remove(notebookId);
        Timber.i("SYNC Notebook:%s", mNotebooksOnWay.size());
    }

    /**
     * Delete finished folder from list of folder that was synced.
     *
     * @param folderId id of folder.
     */
    public void finishFolderOnWay(Long folderId) {
        Timber.i("SYNC Folder finished folder:%s", folderId);
        mFoldersOnWay.remove(folderId);
        Timber.i("SYNC Folders:%s", mFoldersOnWay.size());
    }

    /**
     * Delete NB from deleting queue
     *
     * @param notebookId id of notebook
     */
    public void removeNBFromDeletingQueue(long notebookId) {
        // A long cannot narrow to int, so it is boxed and remove(Object) is called, not
        // remove(int).
        mEWSToDelete.remove(notebookId);
    }

    private static boolean addOnWay(List<Long> list, long id) {
        synchronized (list) {
            if (list.contains(id)) {
                return false;
            }
            list.add(id);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // quit() discards messages still queued on the worker. quitSafely() still runs support
        // tasks that are already due.
        mServiceLooper.quit();
        mSupportHandler.getLooper().quitSafely();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles a queued start intent on the sync worker thread.
     */
    protected abstract void onHandleIntent(Intent intent) throws InterruptedException;

    private final class EWSHandler extends Handler {
        public EWSHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Runs only if the id is still listed, and unlists it so a later stop does not
                // count it.
                if (isWhatIdContainsInList(msg.what)) {
                    // A stop interrupts the sync running at that time; one that came while the
                    // worker was idle must not cut short the intents queued after it.
                    Thread.interrupted();
                    onHandleIntent((Intent) msg.obj);
                }

            } catch (InterruptedException e) {
                // After an interrupt, every on-way marker is cleared, so any notebook or folder
                // can be queued again.
                mNotebooksOnWay.clear();
                mFoldersOnWay.clear();
                mEWSOnWay.clear();
            }

        }

        private boolean isWhatIdContainsInList(int whatId) {
            synchronized (mWhatIdList) {
                if (mWhatIdList.contains(whatId)) {
                    // Boxed so that remove(Object) runs instead of remove(int index).
                    mWhatIdList.remove(new Integer(whatId));

                    return true;
                }
            }

            return false;
        }

    }
}
