/*
 * Confirmation dialog for deleting one task whose id is held in the arguments. On confirm, it
 * notifies a DeletePreparator host and deletes the task on an AsyncTask. On the UI thread it then
 * finishes the action mode only when the host implements ActionModeFinisher, and reports a
 * positive result. Cancelling reports a negative result to the OnDialogFinished listener, if the
 * activity implements it.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;

import timber.log.Timber;

public class DeleteSingleTaskDialog extends TwoBtnDialog {

	private volatile Activity mActivity;
	private volatile BaseDialogFragment.OnDialogFinished mOnDialogFinishedListener;

	public DeleteSingleTaskDialog()
	{
		super(R.string.delete_confirmation,
				R.string.filemanager_delete_notes_title,
				R.string.filemanager_delete_task_message,
				android.R.string.no);
	}

	public DeleteSingleTaskDialog(Long id)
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

		// Runs on the UI thread before the background deletion begins.
		if (mActivity instanceof DeletePreparator)
			((DeletePreparator) mActivity).onNotePrepareToDelete();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				long id = getArguments().getLong(BaseDialogFragment.Companion.getPARAM_NOTA_ID());

				// The controller and context are fetched on the background thread when the task
				// runs.
				getFmController().deleteTaskInternal(id, getContext(), true);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The instanceof check also skips the call when mActivity is null.
				if (mActivity instanceof ActionModeFinisher)
					((ActionModeFinisher) mActivity).finishCurrentActionMode();

				if (mOnDialogFinishedListener != null)
					mOnDialogFinishedListener.onPositiveResult();
			}
		}.execute();
	}

	@Override
	protected void onNegativeClick() {
		super.onNegativeClick();

		if (mOnDialogFinishedListener != null)
			mOnDialogFinishedListener.onNegativeResult();
	}
}
