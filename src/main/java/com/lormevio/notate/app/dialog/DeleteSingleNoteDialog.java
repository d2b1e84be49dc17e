/*
 * Confirmation dialog for deleting one note whose id is held in the arguments. On confirm, it
 * first notifies a DeletePreparator host and then deletes the note on an AsyncTask. On the UI
 * thread it then finishes the host's action mode and reports a positive result. Cancelling reports
 * a negative result. The OnDialogFinished listener stays null when the activity does not implement
 * it, and both listener calls are then skipped.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.FMController;

import timber.log.Timber;

public class DeleteSingleNoteDialog extends TwoBtnDialog {

	private volatile Activity mActivity;
	private volatile BaseDialogFragment.OnDialogFinished mOnDialogFinishedListener;

	public DeleteSingleNoteDialog()
	{
		super(R.string.delete_confirmation,
				R.string.filemanager_delete_notes_title,
				R.string.filemanager_delete_note_message,
				android.R.string.no);
	}

	public DeleteSingleNoteDialog(Long id)
	{
		this();

		Bundle b = new Bundle();
		// The boxed id is unboxed here, so a null Long throws NullPointerException.
		b.putLong(BaseDialogFragment.Companion.getPARAM_NOTA_ID(), id);
		setArguments(b);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mActivity = activity;
		} catch (ClassCastException e) {
			Timber.e(e);
		}

		try {
			mOnDialogFinishedListener = (BaseDialogFragment.OnDialogFinished) activity;
		} catch (ClassCastException e) {
			Timber.e(e);
		}
	}

	@Override
	public void onPause() {
		KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
		super.onPause();
	}

	@Override
	protected void onPositiveClick() {

		// The controller is captured on the UI thread, before the background task needs it.
		final FMController fmController = getFmController();

		// Preparation runs synchronously, before the deletion task is started.
		if (mActivity instanceof DeletePreparator)
			((DeletePreparator) mActivity).onNotePrepareToDelete();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				long id = getArguments().getLong(BaseDialogFragment.Companion.getPARAM_NOTA_ID());

				fmController.deleteNoteInternal(id, getContext(), true);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (mActivity != null)
					((ActionModeFinisher) mActivity).finishCurrentActionMode();
				if (mOnDialogFinishedListener != null)
					mOnDialogFinishedListener.onPositiveResult();
			}
		}.execute();
	}

	@Override
	protected void onNegativeClick() {
		super.onNegativeClick();

		// Forwards the cancellation only when the activity implements OnDialogFinished.
		if (mOnDialogFinishedListener != null)
			mOnDialogFinishedListener.onNegativeResult();
	}
}
