/*
 * Loads the task whose id the intent carries, gives it to the editor fragment along with whether
 * its folder is shared with the user, and on back or the home button validates, stores and syncs
 * it before closing. onCreate closes the screen at once if the task can't be found. saveAndFinish
 * does its storage and sync work in a background lambda and calls finish only in the completion
 * lambda, so the screen stays open until the task is written.
 */
package com.lormevio.notate.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.cyneren.framework.utils.UIMessage;
import com.lormevio.notate.R;
import com.lormevio.notate.activity.template.BaseActivity;
import com.lormevio.notate.fragment.TaskEditorFragment;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.NBTask;

/**
 * Edits one task (EXTRA_TASK_ID) in TaskEditorFragment. Leaving stores the task and syncs it.
 */
public class TaskEditorActivity extends BaseActivity {
    /**
     * Read in onCreate with -1 as the default when missing, and that value goes to the repository
     * unchanged; a null task from the lookup closes the activity.
     */
    public static final String EXTRA_TASK_ID = TaskEditorActivity.class.getName() + ".EXTRA_TASK_ID";
    /**
     * When true, saveAndFinish counts the task as changed even if the fragment reports no edits,
     * unless the fragment is read-only, so the task is updated and synced on its first close.
     */
    public static final String EXTRA_NOTE_JUST_CREATED = TaskEditorActivity.class.getName() + ".EXTRA_NOTE_JUST_CREATED";

    private TaskEditorFragment mTaskEditorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_editor);

        // Exists only after setContentView has inflated the layout; saveAndFinish uses this field
        // without a null check.
        mTaskEditorFragment = (TaskEditorFragment) getSupportFragmentManager().findFragmentById(R.id.task_editor_fragment);
        long taskId = getIntent().getLongExtra(EXTRA_TASK_ID, -1);
        NBTask task = getTasksRepository().getTaskById(taskId);
        // An unknown id closes the screen before the fragment gets any task id.
        if (task == null) {
            finish();
            return;
        }
        NBFolder folder = getFoldersRepository().getFolderById(task.getFolderId());
        // A folder that can't be found counts as not shared.
        mTaskEditorFragment.setTaskId(taskId, folder != null && folder.isSharesWithMe());
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveAndFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveAndFinish() {
        // An empty subject blocks leaving: the alert shows and the activity stays open.
        if (!mTaskEditorFragment.validateSubject()) {
            UIMessage.alert(this, R.string.task_subject_is_empty);
            return;
        }
        // Read-only editing is never counted as a change, so such a task is only unlocked and
        // synced after lock, never updated from the fragment.
        final boolean wasChanged = !mTaskEditorFragment.isReadOnly()
                && (mTaskEditorFragment.isChanged() || getIntent().getBooleanExtra(EXTRA_NOTE_JUST_CREATED, false));
        if (wasChanged) {
            mTaskEditorFragment.updateTask();
        }
        final NBTask task = mTaskEditorFragment.getTask();
        // The first lambda runs the storage and sync work; the second follows it, and that is
        // where the activity finishes.
        runInTheBackground(() -> {
            // Tasks in the trash stay locked.
            if (!task.inTrash()) {
                task.unlock();
            }
            // The sync call and the flag passed to updateTaskFromUI are both chosen by wasChanged.
            if (wasChanged) {
                getSyncManager().trySyncingToServer(task);
                getTasksRepository().updateTaskFromUI(task, true);
            } else {
                getSyncManager().trySyncingToServerAfterLock(task);
                getTasksRepository().updateTaskFromUI(task, false);
            }
            getReminderNotificationRepository().updateReminderNotification(task.getId());
        }, () -> {
            finish();
            if (getSyncManager().isSyncing(task)) {
                getSyncManager().startSync(task);
            }
        }, true);
    }
}
