/*
 * Confirmation dialog that deletes a batch of tasks in the background. The constructor copies the
 * task ids into a long array in the arguments and drops the neutral button for the all-tasks and
 * task-trash folders. On confirm, a progress dialog appears, each id is deleted through the
 * controller's task deletion inside the background callback, and the UI callback ends the host's
 * action mode and cancels the progress dialog. The host activity must implement
 * ActionModeFinisher, or onAttach throws.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.FMControllerHelperKt;
import com.lormevio.notate.model.FolderType;
import com.lormevio.notate.model.UniId;

import java.util.List;

import kotlin.Unit;
import com.lormevio.notate.app.filemanager.InterruptedRunnable;
import kotlin.jvm.functions.Function1;

public class DeleteTasksDialog extends TwoBtnDialog {

	/**
	 * Written in onAttach and read by the UI callback after background deletion.
	 */
	private volatile ActionModeFinisher mActionModeFinisher;

	/**
	 * Unlike the notes dialog, the favourites folder keeps this flag true.
	 */
	private boolean mIsRemoveFromNBEnabled = true;

	public DeleteTasksDialog()
	{
		super(R.string.delete_confirmation,
				R.string.filemanager_delete_notes_title,
				R.string.filemanager_delete_tasks_message,
				android.R.string.no);
	}

	public DeleteTasksDialog(List<Long> taskIds, UniId folderId)
	{
		this();

		Bundle b = new Bundle();
		// Unboxes each Long into the primitive array that Bundle stores; a null element throws
		// NullPointerException.
		long[] ids = new long[taskIds.size()];
		for (int i = 0; i < taskIds.size(); i++)
			ids[i] = taskIds.get(i);
		b.putLongArray(BaseDialogFragment.Companion.getPARAM_NOTA_IDS_TO_DELETE(), ids);
		setArguments(b);

		if (folderId.is(FolderType.TASKS_ALL)
				|| folderId.is(FolderType.TASK_TRASH))
		{
			mIsRemoveFromNBEnabled = false;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActionModeFinisher = (ActionModeFinisher) activity;
	}

	@Override
	protected AlertDialog.Builder getDialogBuilder(Context context) {
		AlertDialog.Builder builder = super.getDialogBuilder(context);

		if (!mIsRemoveFromNBEnabled)
			builder.setNeutralButton(null, null);

		return builder;
	}

	@Override
	public void onPause() {
		// Hides the keyboard for the focused view of the dialog, if one exists, before pausing.
		KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
		super.onPause();
	}

	@Override
	protected void onPositiveClick() {
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null,
				getActivity().getString(R.string.deleting));

		InterruptedRunnable<Unit> callback = () -> {
			// The ids are read from the arguments when the background callback runs, and each one
			// is deleted in order.
			long[] ids = getArguments().getLongArray(BaseDialogFragment.Companion.getPARAM_NOTA_IDS_TO_DELETE());
			for (long id : ids) {
				getFmController().deleteTaskInternal(id, getContext(), true);
			}
			return Unit.INSTANCE;
		};

		Function1<Unit, Unit> uiCallback = (idz) -> {
			if (mActionModeFinisher != null) {
				mActionModeFinisher.finishCurrentActionMode();
			}
			dialog.cancel();
			return Unit.INSTANCE;
		};

		FMControllerHelperKt.launchInBackground(callback, uiCallback);
	}
}
