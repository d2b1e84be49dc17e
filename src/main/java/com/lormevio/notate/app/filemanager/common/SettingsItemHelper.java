/*
 * Item helper that inflates the settings row layout and binds its title view into the holder.
 */
package com.lormevio.notate.app.filemanager.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.notate.R;

public abstract class SettingsItemHelper<H extends SettingsItemHelper.SettingHolder, T> extends MultipleItemHelper<H, T> {
    /**
     * Holder whose title is a plain TextView, unlike the editable title in ViewHolder.
     */
    public static class SettingHolder extends ViewHolder {
        public TextView title;
    }

    @Override
    public View createConvertView(LayoutInflater inflater, H holder, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_settings, parent, false);
        holder.title = rootView.findViewById(R.id.tv_fm_simple_item_layout);
        return rootView;
    }
}
