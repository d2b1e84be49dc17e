/*
 * Asks how to restore a note and forwards the choice to the hosting activity, which must implement
 * OnRestoreListener. The note id is read from the arguments, and the note is reloaded from the
 * repository on each click. The positive button calls onRestoreDiffBackup and the negative button
 * calls onRestoreFromBackup. The dialog cannot be cancelled, so the user must pick one.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.lormevio.notate.R;
import com.lormevio.notate.controller.recovery.OnRestoreListener;
import com.lormevio.notate.model.NBNote;

/**
 * Restore Note dialog
 */

public class RestoreNoteDialog extends ParamTwoBtnDialog<NBNote> {

    public static final String TAG_DIALOG_ID = "dialog_id";
    private ProgressDialogFragment mProgressDialog;
    
    /**
     * No-op listener used before attach and after detach, so a click at those times goes nowhere
     * instead of to a detached activity.
     */
    private static final OnRestoreListener DUMMY_RESTORE = new OnRestoreListener() {
        @Override
        public void onRestoreDiffBackup(NBNote note) {
        }
        
        @Override
        public void onRestoreFromBackup(NBNote note) {
        }
    };

    private OnRestoreListener mRestore = DUMMY_RESTORE;

    public RestoreNoteDialog() {
        super(R.string.restore_unbind_attachments_keep_changes, 
                R.string.restore_unbind_attachments_title, 
                R.string.restore_unbind_attachments_message, 
                R.string.restore_unbind_attachments_restore);
        setCancelable(false);
        mProgressDialog = new ProgressDialogFragment();
    }

    public RestoreNoteDialog(long noteId) {
        this();
        Bundle args = new Bundle();
        args.putLong(BaseDialogFragment.Companion.getPARAM_NOTA_ID(), noteId);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement OnRestoreListener.
        mRestore = (OnRestoreListener) activity;
    }

    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
        NBNote note = getNotesRepository().getNoteById(getArguments().getLong(Companion.getPARAM_NOTA_ID()));
        mRestore.onRestoreFromBackup(note);
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        NBNote note = getNotesRepository().getNoteById(getArguments().getLong(Companion.getPARAM_NOTA_ID()));
        mRestore.onRestoreDiffBackup(note);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRestore = DUMMY_RESTORE;
    }

    @Override
    protected void onPerformAction(NBNote object) {
    }

}
