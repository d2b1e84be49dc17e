/*
 * Lists settings sections as Filter rows bound by its own SettingsHelper, with an empty header.
 * getItems builds two or three fixed entries, row ids come from each entry's local id, and the
 * icons the entries carry are cleared on every bind.
 */
package com.lormevio.notate.app.filemanager.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.SettingHolderListAdapter;
import com.lormevio.notate.app.filemanager.common.SettingsItemHelper;
import com.lormevio.notate.model.UniId;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingsAdapter extends SettingHolderListAdapter<SettingsItemHelper.SettingHolder, Filter> {

	SettingsHelper mSettingsHelper = new SettingsHelper();

	public SettingsAdapter(Context context, List<Filter> items) {
		super(context, items);
	}

	public static List<Filter> getItems(final boolean enableContactsPolicies) {
		return new ArrayList<Filter>() {{
			// Entries are keyed by server ids 0, 1 and 2. The contacts entry, with id 2, is added
			// only when enableContactsPolicies is true, so the list has two or three items.
			add(new Filter(UniId.Companion.fromServerId(0L), R.string.other_settings, R.drawable.ic_left_list_favorite));

			add(new Filter(UniId.Companion.fromServerId(1L), R.string.exchange_settings, R.drawable.ic_left_list_all));

			if(enableContactsPolicies)
				add(new Filter(UniId.Companion.fromServerId(2L), R.string.contacts, R.drawable.ic_left_list_favorite));


		}};

	}

	@Override
	public long getItemId(int position) {
		return ((Filter) getItem(position)).folderId.getLocalId();
	}

	@Override
	protected View createConvertView(SettingsItemHelper.SettingHolder holder, ViewGroup parent) {
		return mSettingsHelper.createConvertView(mInflater, holder, parent);
	}

	@Override
    protected SettingsItemHelper.SettingHolder getViewHolder() {
        return mSettingsHelper.create();
    }

    @Override
    protected void updateView(SettingsItemHelper.SettingHolder holder, Filter filter, int position) {
        super.updateView(holder, filter, position);
        mSettingsHelper.update(holder, filter, position);
        // Removes all compound drawables, so the icon ids given in getItems never appear.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

	@Override
	public View getHeaderView(View v, ViewGroup parent) {
		// No header is used: an empty View is returned each time.
		return new View(getContext());
	}
}
