/*
 * Shows the recent-notes list with a header title, delegating row inflation, holders and binding
 * to a RecentHelper. Each row's title carries a click listener that reports the row position to
 * the listener a subclass supplies through getItemListener. Whole-row clicks are swallowed, so
 * title clicks are the only way a row reacts.
 */
package com.lormevio.notate.app.filemanager.recent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lormevio.notate.R;
import com.lormevio.notate.app.filemanager.common.PositionClickListener;
import com.lormevio.notate.app.filemanager.common.SimpleHolderListAdapter;
import com.lormevio.notate.app.filemanager.recent.RecentHelper.RecentHolder;

import java.util.ArrayList;

/**
 * List of recent notes; subclasses supply the click listener for item titles.
 */
public abstract class RecentAdapter extends SimpleHolderListAdapter<RecentHolder, RecentNote> {

    /**
     * getItemListener is called once, while this adapter is being constructed, and the helper
     * keeps that single listener for every row.
     */
    RecentHelper mRecentHelper = new RecentHelper(getItemListener());

    public RecentAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    protected View createConvertView(RecentHolder holder, ViewGroup parent) {
        return mRecentHelper.createConvertView(mInflater, holder, parent);
    }

    @Override
    protected RecentHolder getViewHolder() {
        return mRecentHelper.create();
    }

    @Override
    protected void updateView(RecentHolder holder, RecentNote item, int position) {
        // The base binding runs first, then the helper stores the row position on the holder's
        // listener and sets the title.
        super.updateView(holder, item, position);
        mRecentHelper.update(holder, item, position);
    }

    abstract protected PositionClickListener getItemListener();

    /**
     * Final and empty, so subclasses cannot react to a whole-row click; only the title listener
     * wired by the helper responds.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public View getHeaderView(View view, ViewGroup parent) {
        // A new header is inflated on every call; the passed-in view is not reused.
        TextView textView = (TextView) mInflater.inflate(R.layout.item_filemanager_header_title_layout, parent, false);
        textView.setText(R.string.recent_header_title);
        return textView;
    }
}
