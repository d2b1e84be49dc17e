/*
 * Runs attachment synchronization for notebook items on a fixed-size thread pool. Each
 * syncAttachments call builds a SyncAttachmentTask from the shared repositories, binds it with
 * set, and submits it. Waiting tasks sit in mSyncQueue, which is created once and outlives every
 * pool, so cleanAllTaskForNB can drop pending work for a notebook. Calls must go in this order:
 * prepare, then any number of syncAttachments, then await. await drains the pool and clears it, so
 * prepare is needed again before more submissions.
 */
package com.fenrobex.ews;

import android.content.Context;

import com.lormevio.notate.db.SupportAttachmentsRepository;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.db.SupportNotesRepository;
import com.lormevio.notate.db.SupportTasksRepository;
import com.lormevio.notate.model.NBNotebookItem;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.repository.http.IHttpRepository;
import com.lormevio.notate.repository.notifications.ReminderNotificationsRepository;
import com.lormevio.notate.repository.policy.IPolicyRepository;
import com.lormevio.notate.service.sync.i.IAttachment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineDispatcher;

import timber.log.Timber;

public class EWSExecutor {
    private final Context mContext;
    private final SupportExchangeAccountRepository mExchangeAccountRepository;
    private final SupportFoldersRepository mFoldersRepository;
    private final SupportNotesRepository mNotesRepository;
    private final SupportTasksRepository mTasksRepository;
    private final SupportAttachmentsRepository mAttachmentsRepository;
    private final IHttpRepository mHttpRepository;
    private final IPolicyRepository mPolicyRepository;
    private final IFileSystemRepository mFileSystemRepository;
    private final ReminderNotificationsRepository mReminderNotificationsRepository;
    private final CoroutineDispatcher mCoroutineDispatcher;
    /**
     * Used as both the core and the maximum pool size, so at most this many tasks run at once; for
     * example, with 8 processors a ninth task waits in the queue.
     */
    private static int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();

    /**
     * Unbounded queue handed to every pool that prepare builds; it keeps pending tasks reachable
     * for cleanAllTaskForNB.
     */
    private BlockingQueue<Runnable> mSyncQueue;
    /**
     * Null until prepare and again after await completes; syncAttachments dereferences it, so it
     * only works between those two calls.
     */
    private ThreadPoolExecutor mSyncExecutor;

    public EWSExecutor(Context context,
                       SupportExchangeAccountRepository mExchangeAccountRepository,
                       SupportFoldersRepository mFoldersRepository,
                       SupportNotesRepository mNotesRepository,
                       SupportTasksRepository mTasksRepository,
                       SupportAttachmentsRepository mAttachmentsRepository,
                       IHttpRepository mHttpRepository,
                       IPolicyRepository mPolicyRepository,
                       IFileSystemRepository mFileSystemRepository,
                       ReminderNotificationsRepository mReminderNotificationsRepository,
                       CoroutineDispatcher mCoroutineDispatcher){
        mContext = context;
        this.mExchangeAccountRepository = mExchangeAccountRepository;
        this.mFoldersRepository = mFoldersRepository;
        this.mNotesRepository = mNotesRepository;
        this.mTasksRepository = mTasksRepository;
        this.mAttachmentsRepository = mAttachmentsRepository;
        this.mHttpRepository = mHttpRepository;
        this.mPolicyRepository = mPolicyRepository;
        this.mFileSystemRepository = mFileSystemRepository;
        this.mReminderNotificationsRepository = mReminderNotificationsRepository;
        this.mCoroutineDispatcher = mCoroutineDispatcher;
        mSyncQueue = new LinkedBlockingQueue<Runnable>();
    }

    /**
     * The task is bound on the caller's thread, so the notebook's server is built before
     * submission. A pool already shut down by await rejects the task, and that rejection surfaces
     * to the caller as InterruptedException.
     */
    public void syncAttachments(NBNotebookItem item, List<IAttachment> list, long notebookId) throws InterruptedException {
        SyncAttachmentTask task = new SyncAttachmentTask(mContext,
                mExchangeAccountRepository,
                mFoldersRepository,
                mNotesRepository,
                mTasksRepository,
                mAttachmentsRepository,
                mReminderNotificationsRepository,
                mHttpRepository,
                mPolicyRepository,
                mFileSystemRepository,
                mCoroutineDispatcher);
        task.set(item, list, notebookId);
        try {
            mSyncExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            throw new InterruptedException("Attachments SyncExecutor is already shutdown");
        }
    }

    /**
     * Removes only tasks still waiting in the queue; tasks a worker has already taken keep
     * running. It iterates over a snapshot array, so removing during the loop is allowed. The cast
     * relies on every queued Runnable being a SyncAttachmentTask, as syncAttachments submits only
     * those.
     */
    public void cleanAllTaskForNB(long notebookId) {
        for (Object task : mSyncQueue.toArray()) {
            SyncAttachmentTask attTask = (SyncAttachmentTask) task;
            if (attTask.getNotebookId() == notebookId) {
                mSyncQueue.remove(attTask);
            }
        }
    }

    public void prepare() {
        // The zero keep-alive has no effect because core and maximum sizes are equal. With the
        // unbounded queue, extra tasks wait rather than create threads.
        mSyncExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES,
                0L, TimeUnit.MILLISECONDS,
                mSyncQueue);
    }

    /**
     * Stops intake, lets queued and running tasks finish, and blocks until they do; does nothing
     * when no pool exists.
     */
    public void await() {
        if (mSyncExecutor != null) {
            mSyncExecutor.shutdown();
            try {
                mSyncExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
                Timber.d("TERMINATED========================");
                // Clearing only after termination means prepare must run again before the next
                // syncAttachments.
                mSyncExecutor = null;
            } catch (InterruptedException e) {
                Timber.e(e);
                // On interrupt the pool stays referenced but shut down, so later submissions are
                // rejected; the interrupt flag is restored for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }
}
