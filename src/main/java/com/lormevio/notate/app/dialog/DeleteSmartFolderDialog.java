/*
 * Confirmation dialog for deleting a smart folder. The constructor stores the folder id in the
 * arguments, and onAttach casts the host activity to the folder-list callbacks. On confirm, both
 * are handed to the controller's smart-folder removal.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.lormevio.notate.R;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;

public class DeleteSmartFolderDialog extends ParamTwoBtnDialog<NBSmartFolder> {

	private NotesFoldersFragment.Callbacks mCallback;

	public interface Listener {
		void onConfirmDeleteSmartFolder(long folderId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement NotesFoldersFragment.Callbacks, or this cast throws
		// ClassCastException.
		mCallback = (NotesFoldersFragment.Callbacks) activity;
	}

	public DeleteSmartFolderDialog()
	{
		this(-1);
	}

	public DeleteSmartFolderDialog(int message)
	{
		super(android.R.string.yes, R.string.filemanager_delete_folder_title, message, android.R.string.no);
	}

	public DeleteSmartFolderDialog(long folderId, FolderClass folderClass)
	{
		// Sticky-note folders get the notebook message and all others get the project message.
		this(folderClass == FolderClass.StickyNote
			? R.string.filemanager_delete_notebook_message
			: R.string.filemanager_delete_project_message);

		Bundle b = new Bundle();
		b.putLong(TwoBtnDialog.Companion.getPARAM_NOTA_FOLDER_ID(), folderId);
		setArguments(b);
	}

	@Override
	protected void onPerformAction(NBSmartFolder p)
	{
		long folderId = getArguments().getLong(TwoBtnDialog.Companion.getPARAM_NOTA_FOLDER_ID());

		// Called directly, with no progress dialog shown.
		getFmController().removeSmartFolder(getContext(), folderId, mCallback);
	}
}
