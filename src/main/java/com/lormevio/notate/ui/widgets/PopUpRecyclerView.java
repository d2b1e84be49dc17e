/*
 * Hosts one RecyclerView inside a frame whose own visibility is the dropped-down state. The
 * adapter and layout manager accessors pass straight through to the inner list.
 */
package com.lormevio.notate.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that drops down in place under its row: it holds a RecyclerView that stays hidden until
 * dropDownRecyclerView() shows it, and hideRecyclerView() folds it away again.
 */
public class PopUpRecyclerView extends FrameLayout {

    private final RecyclerView mRecyclerView;

    public PopUpRecyclerView(Context context) {
        this(context, null);
    }

    public PopUpRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // The list takes the full width, and its height follows its rows, so the frame grows only
        // as far as the list needs.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts folded. GONE takes no layout space, so the views below close up until
        // dropDownRecyclerView is called.
        setVisibility(View.GONE);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Reads the frame's visibility, so an INVISIBLE state set from outside also counts as not
     * dropped down.
     */
    public boolean isDroppedDown() {
        return getVisibility() == View.VISIBLE;
    }

    public void dropDownRecyclerView() {
        setVisibility(View.VISIBLE);
    }

    public void hideRecyclerView() {
        setVisibility(View.GONE);
    }
}
