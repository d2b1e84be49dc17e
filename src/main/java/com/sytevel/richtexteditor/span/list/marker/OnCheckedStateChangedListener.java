/*
 * Callbacks from CheckMarkSpan: saveState runs before its checkbox image changes, and onChecked
 * runs after.
 */
package com.sytevel.richtexteditor.span.list.marker;

public interface OnCheckedStateChangedListener {
	void onChecked(CheckMarkSpan checkMarkSpan);
	void saveState(CheckMarkSpan checkMarkSpan);
}
