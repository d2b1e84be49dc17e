/*
 * Section adapter for settings rows that can be disabled as a group. The flag greys out each title
 * and blocks row clicks through isEnabled.
 */
package com.lormevio.notate.app.filemanager.common;

import android.content.Context;

import com.cyneren.framework.utils.adapter.HolderListAdapter;
import com.cyneren.framework.utils.adapter.SectionedListAdapter;

import java.util.List;

abstract public class SettingHolderListAdapter<Holder extends SettingsItemHelper.SettingHolder, Item> extends HolderListAdapter<Holder, Item>
        implements SectionedListAdapter.SectionAdapter, Enable {
    protected boolean mEnable = true;

    public SettingHolderListAdapter(Context context, List<Item> data) {
        super(context, data);
    }

    @Override
    protected void updateView(Holder holder, Item item, int position) {
        holder.title.setEnabled(mEnable);
    }

    @Override
    public boolean isEnabled(int position) {
        // A row is clickable only while the adapter is enabled and the base adapter also allows
        // it.
        return mEnable && super.isEnabled(position);
    }

    @Override
    public void setEnable(boolean isEnable) {
        // This does not refresh the list, so titles redraw only on the next bind.
        mEnable = isEnable;
    }

    @Override
    public boolean isEnable() {
        return mEnable;
    }
}
