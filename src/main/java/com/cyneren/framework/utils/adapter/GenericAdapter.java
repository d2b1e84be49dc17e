package com.cyneren.framework.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over its own copy of the items; subclasses build the rows with mInflater.
 */
public abstract class GenericAdapter<T> extends BaseAdapter {

    protected final LayoutInflater mInflater;

    private final List<T> mItems = new ArrayList<>();

    public GenericAdapter(Context context, List<T> data) {
        mInflater = LayoutInflater.from(context);
        if (data != null) {
            mItems.addAll(data);
        }
    }

    public Context getContext() {
        return mInflater.getContext();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Null for a position outside the list.
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the items; the caller calls notifyDataSetChanged.
     */
    public void replaceAll(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void addAll(Collection<? extends T> items) {
        mItems.addAll(items);
    }

    public void clear() {
        mItems.clear();
    }
}
