/*
 * Section adapter for wrapped items that owns its header and its own edit state. setEditState
 * pushes the state to every Editable item helper and refreshes the list. The header HeaderHelper
 * reads the state each time it is drawn, and an empty section forces its header into edit mode.
 * Item ids come from the wrappers, which lets the enclosing sectioned adapter find rows by id.
 */
package com.lormevio.notate.app.filemanager.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.framework.utils.adapter.HoldersListAdapter;
import com.cyneren.framework.utils.adapter.ItemHelper;
import com.cyneren.framework.utils.adapter.SectionedListAdapter;

import java.util.List;

abstract public class SectionListAdapter<I extends ItemWrapper> extends HoldersListAdapter<I> implements SectionedListAdapter.SectionAdapter, Editable {
    private HeaderHelper mHeaderHelper = new HeaderHelper(getControlListener()) {
        @Override
        public void update(HeaderHolder holder, Header header, int position) {
            // With no items, the header is drawn in edit mode, so a non-empty add-new label still
            // shows outside editing.
            if (getCount() == 0) {
                mHeaderHelper.setEditState(true);
            } else {
                mHeaderHelper.setEditState(mIsEditState);
            }
            super.update(holder, header, position);
        }
    };
    private HeaderHelper.Header mHeader;
    private boolean mIsEditState;

    public SectionListAdapter(Context context, SparseArray<ItemHelper> helpers, List<I> data) {
        super(context, helpers, data);
        mHeader = getHeader();
    }

    abstract protected HeaderHelper.Header getHeader();

    abstract protected HeaderListener getControlListener();

    @Override
    public View getHeaderView(View view, ViewGroup parent) {
        HeaderHelper.HeaderHolder holder = mHeaderHelper.create();
        view = mHeaderHelper.createConvertView(mInflater, holder, parent);
        mHeaderHelper.update(holder, mHeader, 0);
        return view;
    }

    @Override
    public boolean isEditState() {
        return mIsEditState;
    }

    @Override
    public void toggleState() {
        setEditState(!mIsEditState);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the wrapper's own id, not its position.
        return getItem(position).getID();
    }

    @Override
    public void setEditState(boolean isEditState) {
        // An unchanged state returns early, so there is no needless refresh.
        if (mIsEditState == isEditState) {
            return;
        }
        mIsEditState = isEditState;
        boolean isNotify = false;
        // Only helpers in mHelpers get the state. The header helper is not among them and picks up
        // mIsEditState when it is next drawn.
        int size = mHelpers.size();
        for (int i = 0; i < size; i++) {
            ItemHelper itemHelper = mHelpers.valueAt(i);
            if (itemHelper instanceof Editable) {
                ((Editable) itemHelper).setEditState(mIsEditState);
                isNotify = true;
            }
        }

        if (isNotify) {
            notifyDataSetChanged();
        }
    }
}
