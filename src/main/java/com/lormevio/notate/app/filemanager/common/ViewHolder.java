/*
 * Holds one row's views and the click listeners that are re-pointed at each bind. The listener
 * fields use the raw ItemClickListener type, so they take any item type.
 */
package com.lormevio.notate.app.filemanager.common;

import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyneren.framework.utils.adapter.Holder;
import com.cyneren.framework.view.EditableTextView;
import com.lormevio.notate.view.NBStateView;

public class ViewHolder implements Holder {
    public EditableTextView title;
    public ImageButton delete;
    public ImageView menu;
    public ImageButton edit;
    public NBStateView stateView;
    public ItemClickListener editClickListener;
    public ItemClickListener titleClickListener;
    public ItemClickListener deleteClickListener;
    public ItemClickListener menuClickListener;
}
