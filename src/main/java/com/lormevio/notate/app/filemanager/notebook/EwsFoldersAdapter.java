/*
 * Lists Exchange folders as one section of a sectioned list, with a header whose edit state
 * follows this adapter. Row views come from the NewEWSFolderHelper given to setNotebookHelper, and
 * the header comes from the helper given to setHeaderHelper. Both must be set before the list
 * draws, because getView and getHeaderView call them directly. Edit mode changes are passed to
 * both helpers before the list redraws.
 */
package com.lormevio.notate.app.filemanager.notebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.framework.utils.adapter.AdapterUtils;
import com.cyneren.framework.utils.adapter.GenericAdapter;
import com.cyneren.framework.utils.adapter.SectionedListAdapter;
import com.lormevio.notate.app.filemanager.common.Editable;
import com.lormevio.notate.app.filemanager.common.HeaderHelper;
import com.lormevio.notate.model.NBFolder;
import com.lormevio.notate.model.UniId;

import java.util.List;

/**
 * The adapter for ews folders.
 */

public abstract class EwsFoldersAdapter extends GenericAdapter<NBFolder> implements SectionedListAdapter.SectionAdapter, Editable {
    private NewEWSFolderHelper mNotebookHelper;
    private HeaderHelper mHeaderHelper;
    private HeaderHelper.Header mHeader;
    private boolean mIsEditState;

    public EwsFoldersAdapter(Context context, List<NBFolder> items) {
        super(context, items);
    }

    /**
     * The id is derived from the folder's server id through UniId. A null item at the position
     * gives -1.
     */
    @Override
    public long getItemId(final int position) {
        NBFolder NBFolder = getItem(position);
        if (NBFolder != null) {
            return UniId.Companion.fromServerId(NBFolder.getId()).getListId();
        } else {
            return -1;
        }
    }

    /**
     * <p>Use the helper to create header view.
     *
     * @param headerHelper to be called when creating header view
     * @param header       to be shown inside header
     */
    public void setHeaderHelper(HeaderHelper headerHelper, HeaderHelper.Header header) {
        mHeaderHelper = headerHelper;
        mHeader = header;
    }

    /**
     * <p>Use the helper to create items view.
     *
     * @param notebookHelper to be called when creating items view
     */
    public void setNotebookHelper(NewEWSFolderHelper notebookHelper) {
        mNotebookHelper = notebookHelper;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        NBFolder item = getItem(position);
        // AdapterUtils does the view creation, reuse and binding, using the notebook helper and
        // the given convertView.
        return AdapterUtils.getView(mNotebookHelper, mInflater, item, position, convertView, parent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getHeaderView(View header, ViewGroup parent) {
        // A fresh header is inflated on every call, and the header argument is not reused.
        HeaderHelper.HeaderHolder holder = mHeaderHelper.create();
        View convertView = mHeaderHelper.createConvertView(mInflater, holder, parent);

        // With no folders the header is forced into edit state whatever mIsEditState holds.
        if (getCount() == 0) {
            mHeaderHelper.setEditState(true);
        } else {
            mHeaderHelper.setEditState(mIsEditState);
        }

        mHeaderHelper.update(holder, mHeader, 0);

        return convertView;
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
    public void setEditState(boolean state) {
        // Only a real change updates the helpers and redraws, so setting the same value twice does
        // nothing.
        if (mIsEditState != state) {
            mIsEditState = state;

            mHeaderHelper.setEditState(mIsEditState);
            mNotebookHelper.setEditState(mIsEditState);

            notifyDataSetChanged();
        }
    }
}
