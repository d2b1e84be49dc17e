/*
 * Spinner adapter for task priority: each row shows a label from the given array and an icon
 * chosen by position. The collapsed spinner and its drop-down rows share one builder and differ
 * only in layout. Position 0 gets the high-priority icon, 1 hides the icon, and 2 gets the
 * low-priority icon.
 */
package com.lormevio.notate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.framework.utils.ViewHelper;
import com.lormevio.notate.R;

public class PriorityAdapter extends ArrayAdapter<CharSequence> {
    private LayoutInflater mInflater;
    /**
     * The same array is passed to ArrayAdapter, so the item count and the label lookups use one
     * source.
     */
    private String[] mPriorityLabels;

    public PriorityAdapter(Context context, int textViewResourceId, String[] priorityLabels) {
	super(context, textViewResourceId, priorityLabels);
	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	mPriorityLabels = priorityLabels;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	return getCustomView(position, convertView, parent, R.layout.spinner_priority_row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	return getCustomView(position, convertView, parent, R.layout.spinner_priority);
    }

    /**
     * A new row is inflated on every call and convertView is not reused, so no state from an
     * earlier row carries over.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent, int layout) {
	View row = mInflater.inflate(layout, parent, false);
	TextView label = row.findViewById(R.id.priorityLabel);
	label.setText(mPriorityLabels[position]);
	ImageView icon = row.findViewById(R.id.priorityIcon);

	// Positions beyond 2 leave the icon exactly as the layout inflates it.
	switch (position) {
	    case 0:
		icon.setImageResource(R.drawable.task_priority_high);
		ViewHelper.show(icon);
		break;
	    case 1:
		ViewHelper.conceal(icon);
		break;
	    case 2:
		icon.setImageResource(R.drawable.task_priority_low);
		ViewHelper.show(icon);
		break;
	    default:
		break;
	}
	return row;
    }
}
