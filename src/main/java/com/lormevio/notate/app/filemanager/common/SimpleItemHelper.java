/*
 * Item helper that inflates the smart-folder row and binds its title and sync-state views.
 */
package com.lormevio.notate.app.filemanager.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.notate.R;

public abstract class SimpleItemHelper<H extends ViewHolder, T> extends MultipleItemHelper<H, T> {

    @Override
    public View createConvertView(LayoutInflater inflater, H holder, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_filemanager_smart_folder_layout, parent, false);
        holder.title = rootView.findViewById(R.id.tv_fm_simple_item_layout);
        holder.stateView = rootView.findViewById(R.id.state);
        return rootView;
    }
}
