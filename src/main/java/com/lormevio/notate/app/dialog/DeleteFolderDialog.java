/*
 * Confirmation dialog for deleting a folder. The folder id is stored in the fragment arguments,
 * and the host activity supplies the folder-list callbacks when the dialog attaches. On confirm,
 * the folder is removed through the file-manager controller while a progress dialog is on screen.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.lormevio.notate.R;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.presentation.screen.folder_list.NotesFoldersFragment;

public class DeleteFolderDialog extends ParamTwoBtnDialog<NBFolder> {

	private NotesFoldersFragment.Callbacks mCallback;

	/**
	 * Fragments need a public no-argument constructor for recreation; it passes message -1 and
	 * sets no folder id argument.
	 */
	public DeleteFolderDialog()
	{
		this(-1);
	}

	public DeleteFolderDialog(int message)
	{
		super(android.R.string.yes, R.string.filemanager_delete_folder_title, message, android.R.string.no);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement NotesFoldersFragment.Callbacks, or this cast throws
		// ClassCastException.
		mCallback = (NotesFoldersFragment.Callbacks) activity;
	}

	public DeleteFolderDialog(long folderId, FolderClass folderClass)
	{
		// Sticky-note folders get the notebook message; every other folder class gets the project
		// message.
		this(folderClass == FolderClass.StickyNote
			? R.string.filemanager_delete_notebook_message
			: R.string.filemanager_delete_project_message);

		Bundle b = new Bundle();
		b.putLong(TwoBtnDialog.Companion.getPARAM_NOTA_FOLDER_ID(), folderId);
		setArguments(b);
	}

	@Override
	protected void onPerformAction(NBFolder p)
	{
		long folderId = getArguments().getLong(TwoBtnDialog.Companion.getPARAM_NOTA_FOLDER_ID());

		ProgressDialog dialog = ProgressDialog.show(getActivity(), null,
				getActivity().getString(R.string.deleting));

		// The progress dialog is cancelled as soon as removeFolder returns on this thread.
		getFmController().removeFolder(getContext(), folderId, mCallback);

		dialog.cancel();
	}
}
