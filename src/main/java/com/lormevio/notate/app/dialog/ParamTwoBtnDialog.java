/*
 * Two-button dialog that carries one object of type T, set by the caller through setObject, and
 * passes it to the subclass's onPerformAction when the positive button is pressed. Before pausing,
 * it hides the soft keyboard for the view that has focus in the dialog.
 */
package com.lormevio.notate.app.dialog;

import com.cyneren.framework.utils.KeyboardUtils;

public abstract class ParamTwoBtnDialog<T> extends TwoBtnDialog {

	/**
	 * Null until setObject is called, and then passed unchanged to onPerformAction.
	 */
	protected T mObject = null;
	
	protected ParamTwoBtnDialog(int positiveBtnTextResId, int titleResId, int messageResId, int negativeBtnTextResId) {
		super(positiveBtnTextResId, titleResId, messageResId, negativeBtnTextResId);
	}
	
	public void setObject(T object) {
		mObject = object;
	}

	public T getObject() {
		return mObject;
	}

	@Override
	protected void onPositiveClick() {
		onPerformAction(mObject);
	}
	
	abstract protected void onPerformAction(T object);

	@Override
	public void onPause() {
		// Passes null when there is no dialog, instead of calling getCurrentFocus on it.
		KeyboardUtils.hideKeyboard(getActivity(), getDialog() != null ? getDialog().getCurrentFocus() : null);
		super.onPause();
	}
	
	
}
