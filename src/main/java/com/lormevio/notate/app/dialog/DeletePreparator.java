/*
 * Lets a host activity react just before a single note or task deletion starts.
 */
package com.lormevio.notate.app.dialog;

public interface DeletePreparator {
	void onNotePrepareToDelete();
}
