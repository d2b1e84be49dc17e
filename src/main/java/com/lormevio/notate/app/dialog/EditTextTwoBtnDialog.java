/*
 * Base for two-button dialogs that take one line of text. The builder inflates an EditText,
 * applies the hint and any initial text with the cursor at its end, registers it as the last edit
 * text and sets it as the dialog view. Subclasses read the entry through getText. The hint
 * resource is carried through saved state. Keyboard handling is delegated to
 * KeyboardedDialogController on resume and dismiss, and the keyboard is hidden on pause and on
 * confirm.
 */
package com.lormevio.notate.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.framework.utils.KeyboardUtils;
import com.lormevio.notate.R;

public abstract class EditTextTwoBtnDialog extends TwoBtnDialog {

	private static final String HINT_ID = "hint_id";

	protected EditText mInput;

	private int mHintResId;
	/**
	 * Unlike the hint, this value is not written to saved state.
	 */
	private String mText;

	public EditText getInput() {
		return mInput;
	}

	protected EditTextTwoBtnDialog(int positiveResId, int titleResId,
			int messageResId, int negativeResId, int hintResId, String text) {
		super(positiveResId, titleResId, messageResId, negativeResId);
		mHintResId = hintResId;
		mText = text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Falls back to the constructor value when the key is absent.
			mHintResId = savedInstanceState.getInt(HINT_ID, mHintResId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(HINT_ID, mHintResId);
	}

	@Override
	public void onResume() {
		super.onResume();

		KeyboardedDialogController.onResume(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		KeyboardedDialogController.onDismiss(this, dialog);
	}

	@Override
	public void onPause() {
		KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
		super.onPause();
	}

	@Override
	protected AlertDialog.Builder getDialogBuilder(Context context) {

		AlertDialog.Builder builder = super.getDialogBuilder(context);

		// Needs the fragment to be attached, since getActivity() supplies the inflater.
		mInput = (EditText) getActivity().getLayoutInflater().inflate(R.layout.nt__edit_text, null)
				.findViewById(R.id.nt__edit_text);

		mInput.setHint(mHintResId);

		if (mText != null) {

			mInput.setText(mText);
			// Places the cursor after the preset text; for example, "abc" gives selection 3.
			if (mInput.getText() != null)
				mInput.setSelection(mInput.getText().length());
		}

		setLastEditText(mInput);

		builder.setView(mInput);

		return builder;
	}

	/**
	 * Throws NullPointerException if called before getDialogBuilder has created mInput.
	 */
	protected String getText() {
		return mInput.getText().toString();
	}

	@Override
	protected void onPositiveClick() {
		KeyboardUtils.hideKeyboardForEditText(getContext(), mInput);
	}

	@Override
	protected void onNegativeClick() {
	}
}
