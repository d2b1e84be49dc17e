/*
 * Adapter that picks an ItemHelper by each item's type and hands row building to
 * AdapterUtils.getView.
 */
package com.cyneren.framework.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HoldersListAdapter<I extends TypeAble> extends GenericAdapter<I> {

  /**
   * Keyed by item type, and a key's index is the view type. For example, keys 10 and 20 give types
   * 0 and 1.
   */
  protected final SparseArray<ItemHelper> mHelpers;

  public HoldersListAdapter(Context context, SparseArray<ItemHelper> helpers, List<I> data) {
    super(context, data);
    mHelpers = helpers==null?new SparseArray<ItemHelper>():helpers;
  }

  @Override
  public int getViewTypeCount() {
    return mHelpers.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Every item's getType must be a key in mHelpers for valueAt to find a helper.
    return mHelpers.indexOfKey(getItem(position).getType());
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {

    int type = getItemViewType(position);
    return AdapterUtils.getView(mHelpers.valueAt(type),mInflater, getItem(position),position,convertView,parent);
  }
}
