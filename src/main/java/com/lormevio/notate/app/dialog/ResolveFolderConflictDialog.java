/*
 * Resolves a sync conflict on one folder, identified by an id in the arguments. The positive
 * button takes the server version: the folder is marked to sync from the server, saved and synced.
 * The negative button keeps the local version: it is marked to sync to the server, saved and
 * synced. Each click reloads the folder from the repository by id.
 */
package com.lormevio.notate.app.dialog;

import android.os.Bundle;

import com.lormevio.notate.R;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;

public class ResolveFolderConflictDialog extends ParamTwoBtnDialog<NBFolder> {

    public ResolveFolderConflictDialog() {
        this(FolderClass.StickyNote);
    }

    public ResolveFolderConflictDialog(FolderClass fc) {
        // Only the message depends on the folder class; the title and button labels are shared.
        super(R.string.filemanager_resolve_conflict_folder_accept_server, 
                R.string.filemanager_resolve_conflict_folder_title, 
                fc == FolderClass.StickyNote ? R.string.filemanager_resolve_conflict_folder_message : R.string.filemanager_resolve_conflict_project_message, 
                R.string.filemanager_resolve_conflict_folder_accept_local);
    }
    
    public ResolveFolderConflictDialog(long folderId, FolderClass fc) {
        this(fc);
        Bundle args = new Bundle();
        args.putLong(BaseDialogFragment.Companion.getPARAM_NOTA_FOLDER_ID(), folderId);
        setArguments(args);
    }
    
    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
        NBFolder folder = getFolder();
        getSyncManager().setSyncingToServer(folder);
        getFoldersRepository().updateFolder(folder);
        getSyncManager().startSync(folder);
    }

    @Override
    protected void onPositiveClick() {
        // Through ParamTwoBtnDialog this reaches the empty onPerformAction below, so all the work
        // happens in this override.
        super.onPositiveClick();
        NBFolder folder = getFolder();
        getSyncManager().setSyncingFromServer(folder);
        getFoldersRepository().updateFolder(folder);
        getSyncManager().startSync(folder);
    }

    private NBFolder getFolder() {
        Long folderId = getArguments().getLong(Companion.getPARAM_NOTA_FOLDER_ID());
        return getFoldersRepository().getFolderById(folderId);
    }

    @Override
    protected void onPerformAction(NBFolder object) {
    }

}
