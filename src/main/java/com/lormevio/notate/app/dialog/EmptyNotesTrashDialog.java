/*
 * Confirmation dialog that empties the notes trash. The search text is kept in the arguments and
 * passed to the controller's emptyNotesTrash on an AsyncTask. Nothing runs when that task
 * completes.
 */
package com.lormevio.notate.app.dialog;

import android.os.AsyncTask;
import android.os.Bundle;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;

public class EmptyNotesTrashDialog extends TwoBtnDialog {

	/**
	 * Bundle key shared by the constructor and the background task.
	 */
	private static final String SEARCH_TEXT = "search_text";

	public EmptyNotesTrashDialog()
	{
		super(R.string.filemanager_empty_trash_dialog_positive,
				R.string.filemanager_empty_trash_dialog_title,
				R.string.filemanager_empty_trash_dialog_message,
				android.R.string.no);
	}

	public EmptyNotesTrashDialog(String searchText)
	{
		this();

		Bundle b = new Bundle();
		b.putString(SEARCH_TEXT, searchText);
		setArguments(b);
	}

	@Override
	public void onPause() {
		// Hides the keyboard for the dialog's focused view, if any, before pausing.
		KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
		super.onPause();
	}

	@Override
	protected void onPositiveClick() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The context and arguments are read on the background thread when the task runs.
				getFmController().emptyNotesTrash(getContext(), getArguments().getString(SEARCH_TEXT));
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}
		}.execute();
	}
}
