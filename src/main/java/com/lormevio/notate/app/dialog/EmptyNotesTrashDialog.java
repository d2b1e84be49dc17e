package com.lormevio.notate.app.dialog;

import android.os.AsyncTask;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;

/**
 * Empties the notes trash for searchText on an AsyncTask. Nothing happens on completion.
 */
public class EmptyNotesTrashDialog extends TwoBtnDialog {

	private String searchText;

	public EmptyNotesTrashDialog(String searchText)
	{
		super(R.string.filemanager_empty_trash_dialog_positive,
				R.string.filemanager_empty_trash_dialog_title,
				R.string.filemanager_empty_trash_dialog_message,
				android.R.string.no);

		this.searchText = searchText;
	}

	@Override
	public void onPause() {
		KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
		super.onPause();
	}

	@Override
	protected void onPositiveClick() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				getFmController().emptyNotesTrash(getContext(), searchText);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}
		}.execute();
	}
}
