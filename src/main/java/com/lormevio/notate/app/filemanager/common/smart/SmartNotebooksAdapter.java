/*
 * Lists smart notebooks as Filter rows, handing row inflation and binding to a shared FilterHelper
 * and the optional header to a HeaderHelper. getItems turns NBSmartFolder records into Filters,
 * rows are keyed by their folder list id, and the edit flag changed through the Editable methods
 * is pushed into both helpers before the list is redrawn.
 */
package com.lormevio.notate.app.filemanager.common.smart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.Editable;
import com.lormevio.notate.app.filemanager.common.HeaderHelper;
import com.lormevio.notate.app.filemanager.common.SimpleHolderListAdapter;
import com.lormevio.notate.app.filemanager.common.ViewHolder;
import com.lormevio.notate.app.filemanager.filter.Filter;
import com.lormevio.notate.app.filemanager.filter.FilterHelper;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.NBSmartFolder;
import com.lormevio.notate.model.UniId;

import java.util.ArrayList;
import java.util.List;

public abstract class SmartNotebooksAdapter extends SimpleHolderListAdapter<ViewHolder, Filter> implements Editable
{
    private FilterHelper mFilterHelper;
    private HeaderHelper mHeaderHelper;
    private HeaderHelper.Header mHeader;
    private boolean mIsEditState;

    public SmartNotebooksAdapter(Context context, FilterHelper filterHelper, List<Filter> items) {
        super(context, items);
        this.mFilterHelper = filterHelper;
    }

    /**
     * Each smart folder becomes one Filter with its name as a literal title and the same
     * smart-notebook icon; a null list gives an empty list rather than null.
     */
    public static List<Filter> getItems(List<NBSmartFolder> smartFolders, FolderClass folderClass) {
        List<Filter> items = new ArrayList<Filter>();
        if (smartFolders != null) {
            for (NBSmartFolder folder : smartFolders) {
                items.add(new Filter(UniId.Companion.fromSmartId(folder.getId()), folder.getName(), R.drawable.ic_left_list_smartnotebook));
            }
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the folder's list id, so an id follows its folder rather than its
        // position.
        return ((Filter) getItem(position)).folderId.getListId();
    }

    public void setHeaderHelper(HeaderHelper headerHelper, HeaderHelper.Header header) {
        this.mHeaderHelper = headerHelper;
        this.mHeader = header;
    }


    @Override
    protected View createConvertView(ViewHolder holder, ViewGroup parent) {
        return mFilterHelper.createConvertView(mInflater, holder, parent);
    }

    @Override
    protected ViewHolder getViewHolder() {
        return mFilterHelper.create();
    }

    @Override
    protected void updateView(ViewHolder holder, Filter filter, int position) {
        super.updateView(holder, filter, position);
        mFilterHelper.update(holder, filter, position);
        // Smart notebook rows never show a sync indicator, so the state view is hidden after the
        // helper has bound the row.
        holder.stateView.setVisibility(View.GONE);
    }
    @Override
    public View getHeaderView(View v, ViewGroup parent) {
        // Without a header helper an empty placeholder View is returned, so the list still gets a
        // non-null header.
        if (mHeaderHelper == null) {
            return new View(getContext());
        }

        HeaderHelper.HeaderHolder holder = mHeaderHelper.create();
        // The passed-in view is not reused; a fresh header is inflated on every call.
        v = mHeaderHelper.createConvertView(mInflater, holder, parent);

        // With no rows the header helper is forced into edit state, while mIsEditState itself is
        // left as it was.
        if (getCount() == 0)
            mHeaderHelper.setEditState(true);
        else
            mHeaderHelper.setEditState(mIsEditState);

        mHeaderHelper.update(holder, mHeader, 0);

        return v;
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
    public void setEditState(boolean isEditState) {
        // Only a real change propagates. The header helper must already be set, because it is used
        // here without a check, and notifyDataSetChanged rebinds every row with the new flag.
        if (mIsEditState != isEditState) {
            mIsEditState = isEditState;
            mHeaderHelper.setEditState(mIsEditState);
            mFilterHelper.setEditState(mIsEditState);

            notifyDataSetChanged();
        }
    }

}
