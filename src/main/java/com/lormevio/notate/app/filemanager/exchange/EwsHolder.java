/*
 * Extends the common row ViewHolder with an add-new label, a divider view and a click listener for
 * that label.
 */
package com.lormevio.notate.app.filemanager.exchange;

import android.view.View;
import android.widget.TextView;

import com.lormevio.notate.app.filemanager.common.ItemClickListener;
import com.lormevio.notate.app.filemanager.common.ViewHolder;

public class EwsHolder extends ViewHolder {
	public TextView addNew;
	public View divider;
	public ItemClickListener addNewClickListener;
}
