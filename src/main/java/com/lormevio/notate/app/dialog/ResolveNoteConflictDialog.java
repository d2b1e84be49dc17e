/*
 * Resolves a sync conflict on one note, whose id and an open-after flag are stored in the
 * arguments. Keeping the local copy marks the note to sync to the server, saves it and, if the
 * flag is set, opens it right away. Taking the server copy marks the note to sync from the server,
 * saves it, starts a sync with the flag passed on and shows a progress dialog under TAG_DIALOG_ID.
 */
package com.lormevio.notate.app.dialog;

import android.os.Bundle;

import com.lormevio.notate.R;
import com.lormevio.notate.model.NBNote;

public class ResolveNoteConflictDialog extends ParamTwoBtnDialog<NBNote> {

    public static final String TAG_DIALOG_ID = "dialog_id";
    
    private static final String PARAM_NOTA_OPEN_AFTER = "nota_open_after";
    /**
     * Created together with the dialog and shown only on the positive path.
     */
    private ProgressDialogFragment mProgressDialog = new ProgressDialogFragment();
    
    public ResolveNoteConflictDialog() {
        super(R.string.filemanager_resolve_conflict_folder_accept_server, 
                R.string.filemanager_resolve_conflict_folder_title, 
                R.string.filemanager_resolve_conflict_item_message, 
                R.string.filemanager_resolve_conflict_folder_accept_local);
    }
    
    public ResolveNoteConflictDialog(long noteId, boolean openAfterResolveConflict) {
        this();
        Bundle args = new Bundle();
        args.putLong(BaseDialogFragment.Companion.getPARAM_NOTA_ID(), noteId);
        args.putBoolean(PARAM_NOTA_OPEN_AFTER, openAfterResolveConflict);
        setArguments(args);
    }
    
    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
        // The note is fetched by id on each click rather than taken from mObject.
        NBNote note = getNotesRepository().getNoteById(getArguments().getLong(Companion.getPARAM_NOTA_ID()));
        getSyncManager().setSyncingToServer(note);
        getNotesRepository().updateNote(note);
        boolean openAfterResolveConflict = getArguments().getBoolean(PARAM_NOTA_OPEN_AFTER);
        if(openAfterResolveConflict) {
            getIntentUtil().openNote(getActivity(), note.getId(), false, false, false);
        }
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        NBNote note = getNotesRepository().getNoteById(getArguments().getLong(Companion.getPARAM_NOTA_ID()));
        getSyncManager().setSyncingFromServer(note);
        getNotesRepository().updateNote(note);
        boolean openAfterResolveConflict = getArguments().getBoolean(PARAM_NOTA_OPEN_AFTER);
        // The open-after flag goes to the sync manager instead of opening the note here.
        getSyncManager().startSync(note, openAfterResolveConflict);
        mProgressDialog.show(getFragmentManager(), TAG_DIALOG_ID);
    }

    @Override
    protected void onPerformAction(NBNote object) {
    }

}
