/*
 * Resolves a sync conflict on one task, following the same pattern as the note dialog: the task id
 * and an open-after flag live in the arguments, and getTask reloads the task by id on each click.
 * Keeping the local copy marks the task to sync to the server, saves it and opens it if the flag
 * asks for that. Taking the server copy marks the task to sync from the server, saves it, starts a
 * sync carrying the flag and shows a progress dialog.
 */
package com.lormevio.notate.app.dialog;

import android.os.Bundle;

import com.lormevio.notate.R;
import com.lormevio.notate.model.NBNote;
import com.lormevio.notate.model.NBTask;

public class ResolveTaskConflictDialog extends ParamTwoBtnDialog<NBNote> {

    public static final String TAG_DIALOG_ID = "dialog_id";
    
    private static final String PARAM_TASK_OPEN_AFTER = "nota_open_after";
    private ProgressDialogFragment mProgressDialog = new ProgressDialogFragment();
    
    public ResolveTaskConflictDialog() {
        super(R.string.filemanager_resolve_conflict_folder_accept_server, 
                R.string.filemanager_resolve_conflict_folder_title, 
                R.string.filemanager_resolve_conflict_task_message, 
                R.string.filemanager_resolve_conflict_folder_accept_local);
    }

    public ResolveTaskConflictDialog(long taskId, boolean openAfterResolveConflict) {
        this();
        Bundle args = new Bundle();
        // The task id is stored under the same key that the note dialog uses for note ids.
        args.putLong(BaseDialogFragment.Companion.getPARAM_NOTA_ID(), taskId);
        args.putBoolean(PARAM_TASK_OPEN_AFTER, openAfterResolveConflict);
        setArguments(args);        
    }
    
    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
        NBTask task = getTask();
        getSyncManager().setSyncingToServer(task);
        getTasksRepository().updateTask(task);
        boolean openAfterResolveConflict = getArguments().getBoolean(PARAM_TASK_OPEN_AFTER);
        if(openAfterResolveConflict) {
            getIntentUtil().openTask(getActivity(), task.getId(), false, false);
        }
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        NBTask task = getTask();
        getSyncManager().setSyncingFromServer(task);
        getTasksRepository().updateTask(task);
        boolean openAfterResolveConflict = getArguments().getBoolean(PARAM_TASK_OPEN_AFTER);
        getSyncManager().startSync(task, openAfterResolveConflict);
        // Tagged with TAG_DIALOG_ID so it can be looked up through the fragment manager.
        mProgressDialog.show(getFragmentManager(), TAG_DIALOG_ID);
    }

    private NBTask getTask() {
        return getTasksRepository().getTaskById(getArguments().getLong(Companion.getPARAM_NOTA_ID()));
    }

    @Override
    protected void onPerformAction(NBNote object) {
    }

}
