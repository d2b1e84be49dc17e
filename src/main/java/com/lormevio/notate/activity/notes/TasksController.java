/*
 * Moves tasks between folders off the UI thread, following the same shape as the note controller.
 * Each public method runs an AsyncTask that shows a progress dialog, works in the background, then
 * ends the activity's action mode and dismisses the dialog. An existing target folder is handled
 * wholly by FMController.moveTasks; otherwise a task folder is created here, each selected task is
 * copied into it, the original is deleted unless duplicating, and each copy and then the folder
 * are synced.
 */
package com.lormevio.notate.activity.notes;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.app.dialog.ActionModeFinisher;
import com.lormevio.notate.app.dialog.ProgressDialogFragment;
import com.lormevio.notate.app.filemanager.FMController;
import com.lormevio.notate.db.SupportExchangeAccountRepository;
import com.lormevio.notate.db.SupportFoldersRepository;
import com.lormevio.notate.db.SupportTasksRepository;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBTask;
import com.lormevio.notate.model.UniId;
import com.lormevio.notate.sync.SyncManager;

import timber.log.Timber;

public class TasksController extends ItemsController{
    /**
     * Must implement ActionModeFinisher because both post-execute steps cast it; its fragment
     * manager shows the progress dialog.
     */
    private final AppCompatActivity mActivity;
    private final SupportTasksRepository mTasksRepository;

    public TasksController(AppCompatActivity activity, SyncManager syncManager, FMController fmController,
                           SupportExchangeAccountRepository exchangeAccountRepository,
                           SupportFoldersRepository foldersRepository, SupportTasksRepository repository) {
        super(syncManager, fmController, exchangeAccountRepository, foldersRepository);
        this.mActivity = activity;
        mTasksRepository = repository;
    }

    @Override
    public void onMoveItems(UniId parentFolderId, long[] checkedTaskIDs, boolean duplicate) {
        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            public ProgressDialogFragment mProgress;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.mProgress = new ProgressDialogFragment();
                this.mProgress.show(TasksController.this.mActivity.getSupportFragmentManager(), "progress");
            }

            @Override
            protected Void doInBackground(Void... params) {
                // FMController.moveTasks does the whole move, including honouring duplicate.
                TasksController.this.fmController.moveTasks(checkedTaskIDs, parentFolderId, duplicate);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (TasksController.this.mActivity != null) {
                    ((ActionModeFinisher) TasksController.this.mActivity).finishCurrentActionMode();
                }
                if (this.mProgress != null) {
                    this.mProgress.dismiss();
                }
            }
        };
        asyncTask.execute();
    }

    @Override
    public void createFolderAndMoveItem(Context context, String folderName, long[] checkedTaskIDs, boolean duplicate) {
        final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            public ProgressDialogFragment mProgress;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.mProgress = new ProgressDialogFragment();
                this.mProgress.show(TasksController.this.mActivity.getSupportFragmentManager(), "progress");
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Created with FolderClass.Task on the worker thread; its id becomes the copy
                // target through UniId.fromServerId.
                long newFolderId = TasksController.this.createFolder(folderName, FolderClass.Task);
                // With a null id array only the empty folder is created and synced.
                if (checkedTaskIDs != null) {
                    for (long task : checkedTaskIDs) {
                        NBTask NBTask = TasksController.this.mTasksRepository.getTaskById(task);
                        // Tasks that are syncing are skipped with an error message and nothing is
                        // copied or deleted for them. Example: ids {3, 7}, duplicate true, none
                        // syncing: both are copied into the new folder, tasks 3 and 7 remain where
                        // they were, both copies are synced, then the folder.
                        if (!TasksController.this.syncManager.isSyncing(NBTask)) {
                            // copyTask takes no context, unlike the delete call; copying first
                            // means the task exists in the new folder before the original is
                            // removed.
                            long copiedTaskId = TasksController.this.fmController.copyTask(NBTask, UniId.Companion.fromServerId(newFolderId));
                            if (!duplicate) {
                                TasksController.this.fmController.deleteTaskInternal(task, context, false);
                            }
                            Timber.tag("NotesController").d("startSyncItem");
                            // Reloading the copy by its new id lets the upload flag be set and
                            // saved on the stored record before startSync.
                            NBTask tasksTaskById = TasksController.this.mTasksRepository.getTaskById(copiedTaskId);
                            TasksController.this.syncManager.setSyncingToServer(tasksTaskById);
                            TasksController.this.mTasksRepository.updateTask(tasksTaskById);
                            TasksController.this.syncManager.startSync(tasksTaskById);
                        } else {
                            // The same move-error string as for notes is shown, from the worker
                            // thread.
                            UIMessage.showFromBG(context, context.getString(R.string.error_note_move));
                        }
                    }
                }
                // The new folder is synced once, after the loop has handled every task.
                TasksController.this.syncManager.startSync(TasksController.this.foldersRepository.getFolderById(newFolderId));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (TasksController.this.mActivity != null) {
                    ((ActionModeFinisher) TasksController.this.mActivity).finishCurrentActionMode();
                }
                if (this.mProgress != null) {
                    this.mProgress.dismiss();
                }
            }
        };
        asyncTask.execute();
    }
}
