/*
 * Shows a progress dialog with a message that the user cannot cancel. setMessage stores the
 * message in a field that onCreateDialog uses. Once the dialog exists, setMessage also updates the
 * dialog and copies the message into the arguments, and onStart applies the argument again so the
 * text survives recreation.
 */
package com.lormevio.notate.app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

	public static final String ARG_MESSAGE = "message";
	private String message;
	
	private ProgressDialog mProgressDialog;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(message);
		return mProgressDialog;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Blocks both the back key and taps outside the dialog, so only code can close it.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Bundle args = getArguments();
		// An argument message overrides the field, which is null after the system recreates the
		// fragment.
		if (args != null) {
			String message = args.getString(ARG_MESSAGE);
			if (message != null) {
				mProgressDialog.setMessage(message);
			}
		}
	}

	public void setMessage(String message) {
		this.message = message;
		// Before the dialog exists only the field is set, so the value does not reach the
		// arguments yet.
		if (mProgressDialog != null) {
			mProgressDialog.setMessage(message);
			if (getArguments() != null) {
				getArguments().putString(ARG_MESSAGE, message);
			}
		}
	}
}
