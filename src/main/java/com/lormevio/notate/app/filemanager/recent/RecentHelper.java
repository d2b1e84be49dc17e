/*
 * Creates, wires and binds recent-note rows for a list adapter. When a row view is created, the
 * holder gets its own position-tracking click listener on the title, which forwards to the one
 * shared control listener. Each bind then refreshes that stored position and the title text, so a
 * recycled view reports the row it currently shows.
 */
package com.lormevio.notate.app.filemanager.recent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.notate.app.filemanager.common.PositionClickListener;
import com.lormevio.notate.app.filemanager.common.SimpleItemHelper;
import com.lormevio.notate.app.filemanager.common.ViewHolder;

public class RecentHelper extends SimpleItemHelper<RecentHelper.RecentHolder, RecentNote> {

    /**
     * Shared target for title clicks on every row; each holder's listener only forwards to it.
     */
    PositionClickListener mControlListener;

    public RecentHelper(PositionClickListener listener) {
        this.mControlListener = listener;
    }

    @Override
    public RecentHolder create() {
        return new RecentHolder();
    }

    @Override
    public View createConvertView(LayoutInflater inflater, RecentHolder holder, ViewGroup parent) {
        View view = super.createConvertView(inflater, holder, parent);
        // One forwarding listener per holder, so each recycled view can carry its own current
        // position.
        holder.mListener = new PositionClickListener() {
            @Override
            public void onPositionClick(View view, int position) {
                mControlListener.onPositionClick(view, position);
            }
        };
        holder.title.setOnClickListener(holder.mListener);
        return view;
    }

    @Override
    public void update(RecentHolder holder, RecentNote item, int position) {
        // Must run on every bind: a recycled view would otherwise report the position of the row
        // it showed before.
        holder.mListener.setPosition(position);
        holder.title.setText(item.noteTitle);
    }

    /**
     * Adds the per-row title listener to the base holder so update can re-point it to a new
     * position.
     */
    public static class RecentHolder extends ViewHolder {

        public PositionClickListener mListener;
    }
}
