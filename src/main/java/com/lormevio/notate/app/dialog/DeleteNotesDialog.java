/*
 * Confirmation dialog that deletes a batch of notes in the background. The constructor copies the
 * note ids into a long array in the arguments and uses the source folder to decide whether the
 * neutral button stays. On confirm, a progress dialog appears and each id is deleted through the
 * file-manager controller inside the background callback. The UI callback then ends the host's
 * action mode and closes the progress dialog. The host activity must implement ActionModeFinisher,
 * or onAttach throws.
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

public class DeleteNotesDialog extends TwoBtnDialog {

	/**
	 * Written in onAttach and read later by the UI callback after the background deletion ends.
	 */
	private volatile ActionModeFinisher mActionModeFinisher;

	/**
	 * Set to false for the all-tasks, favourites and task-trash folders, which strips the neutral
	 * button in getDialogBuilder.
	 */
	private boolean mIsRemoveFromNBEnabled = true;

	public DeleteNotesDialog()
	{
		super(R.string.delete_confirmation,
				R.string.filemanager_delete_notes_title,
				R.string.filemanager_delete_notes_message,
				android.R.string.no);
	}

	public DeleteNotesDialog(List<Long> noteIds, UniId folderId)
	{
		this();

		Bundle b = new Bundle();
		// Bundle stores primitive long[], so each Long is unboxed; for example, ids [4, 9] become
		// long[]{4, 9}.
		long[] ids = new long[noteIds.size()];
		for (int i = 0; i < noteIds.size(); i++)
			ids[i] = noteIds.get(i);
		b.putLongArray(BaseDialogFragment.Companion.getPARAM_NOTA_IDS_TO_DELETE(), ids);
		setArguments(b);

		if (folderId.is(FolderType.TASKS_ALL)
				|| folderId.is(FolderType.NOTES_FAVOURITES)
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
		// Hides the keyboard for the dialog's focused view, or for null when no dialog exists,
		// before the base pause runs.
		KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
		super.onPause();
	}

	@Override
	protected void onPositiveClick() {
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null,
				getActivity().getString(R.string.deleting));

		InterruptedRunnable<Unit> callback = () -> {
			// The ids are read from the arguments inside the background callback, and each one is
			// deleted in turn.
			long[] ids = getArguments().getLongArray(BaseDialogFragment.Companion.getPARAM_NOTA_IDS_TO_DELETE());
			for (long id : ids) {
				getFmController().deleteNoteInternal(id, getContext(), true);
			}
			return Unit.INSTANCE;
		};

		Function1<Unit, Unit> uiCallback = (idz) -> {
			// The null check covers the case where the dialog was never attached to a host.
			if (mActionModeFinisher != null) {
				mActionModeFinisher.finishCurrentActionMode();
			}
			dialog.cancel();
			return Unit.INSTANCE;
		};

		FMControllerHelperKt.launchInBackground(callback, uiCallback);
	}
}
