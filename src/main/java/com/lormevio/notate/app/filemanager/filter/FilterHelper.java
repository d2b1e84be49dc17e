/*
 * Inflates and binds Filter rows that carry edit and delete buttons. createConvertView creates
 * per-row listeners that forward clicks to the single control listener. update must run after it
 * on the same holder: it refreshes those listeners with the current item and shows the buttons
 * only for smart folders while in edit state.
 */
package com.lormevio.notate.app.filemanager.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyneren.framework.utils.ViewHelper;
import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.ItemClickListener;
import com.lormevio.notate.app.filemanager.common.SimpleItemHelper;
import com.lormevio.notate.app.filemanager.common.ViewHolder;

public class FilterHelper extends SimpleItemHelper<ViewHolder, Filter> {
	protected ItemClickListener<Filter> mControlListener;

	public FilterHelper(ItemClickListener<Filter> controlListener) {
		this.mControlListener = controlListener;
	}

	@Override
	public ViewHolder create() {
		return new ViewHolder();
	}

	@Override
	public View createConvertView(LayoutInflater inflater, ViewHolder holder, ViewGroup parent) {
		View v = super.createConvertView(inflater, holder, parent);
		holder.edit = v.findViewById(R.id.ib_fm_item_edit);
		// Edit and delete forward to the same control listener, which has to tell them apart by
		// the clicked View; a null listener makes both clicks do nothing.
		holder.editClickListener = new ItemClickListener<Filter>() {
			@Override
			public void onPositionClick(View v, Filter item, int position) {
				if (mControlListener != null) {
					mControlListener.onPositionClick(v, item, position);
				}
			}
		};
		holder.edit.setOnClickListener(holder.editClickListener);

		holder.delete = v.findViewById(R.id.ib_fm_item_delete);
		holder.deleteClickListener = new ItemClickListener<Filter>() {

			@Override
			public void onPositionClick(View v, Filter item, int position) {
				if (mControlListener != null) {
					mControlListener.onPositionClick(v, item, position);
				}
			}
		};
		holder.delete.setOnClickListener(holder.deleteClickListener);
		return v;
	}

	@Override
	public void update(ViewHolder holder, Filter item, int position) {

		// Rows are recycled, so the listeners are pointed at the current item and position on
		// every bind.
		holder.editClickListener.setPosition(position, item);
		holder.deleteClickListener.setPosition(position, item);

		// A literal title takes precedence; otherwise the string resource id is used.
		if (item.title == null) {
			holder.title.setText(item.resTitleId);
		} else {
			holder.title.setText(item.title);
		}
		holder.title.setCompoundDrawablesWithIntrinsicBounds(item.resImageId, 0, 0, 0);

		// Only smart folders become editable, and in that state tapping the title acts like the
		// edit button.
		if (item.folderId.isSmartFolder() && isEditState()) {
			ViewHelper.show(holder.edit);
			ViewHelper.show(holder.delete);
			ViewHelper.enable(holder.title);
			holder.title.setOnClickListener(holder.editClickListener);
		} else {
			ViewHelper.hide(holder.edit);
			ViewHelper.hide(holder.delete);
			holder.title.setClickable(false);
		}
	}
}
