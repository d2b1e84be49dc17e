/*
 * Section adapter for choosing an item. Its header comes from the subclass and is drawn by a
 * HeaderHelper that always hides the add-new action.
 */
package com.lormevio.notate.app.filemanager.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.framework.utils.ViewHelper;
import com.cyneren.framework.utils.adapter.HoldersListAdapter;
import com.cyneren.framework.utils.adapter.ItemHelper;
import com.cyneren.framework.utils.adapter.SectionedListAdapter;

import java.util.List;

public abstract class ChooseSectionListAdapter extends HoldersListAdapter<ItemWrapper> implements SectionedListAdapter.SectionAdapter {
    /**
     * This initializer runs before the subclass constructor body, so getControlListener is called
     * while the subclass's own fields are still unset.
     */
    private HeaderHelper mHeaderHelper = new HeaderHelper(getControlListener()) {
        @Override
        public void update(HeaderHolder holder, Header header, int position) {
            super.update(holder, header, position);
            ViewHelper.hide(holder.addNew);
        }
    };
    private HeaderHelper.Header mHeader;

    public ChooseSectionListAdapter(Context context, SparseArray<ItemHelper> helpers, List<ItemWrapper> data) {
        super(context, helpers, data);
        // The header is taken once at construction, so later results of getHeader are not seen.
        mHeader = getHeader();
    }

    @Override
    public View getHeaderView(View view, ViewGroup parent) {
        // The passed view is ignored, and a new holder and header view are built on every call.
        HeaderHelper.HeaderHolder holder = mHeaderHelper.create();
        view = mHeaderHelper.createConvertView(mInflater, holder, parent);
        mHeaderHelper.update(holder, mHeader, 0);
        return view;
    }

    abstract protected HeaderHelper.Header getHeader();

    abstract protected HeaderListener getControlListener();
}
