/*
 * Adapter base that recycles rows through a holder kept in each view's tag. Subclasses supply
 * holder creation, view inflation and per-item binding, which getView calls in that order for a
 * fresh row. A recycled row skips straight to binding.
 */
package com.cyneren.framework.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HolderListAdapter<Holder, Item> extends GenericAdapter<Item> {

  public HolderListAdapter(Context context, List<Item> data) {
    super(context, data);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    Holder holder;

    if (view == null) {
      holder = getViewHolder();
      view = createConvertView(holder, parent);
      view.setTag(holder);
    } else {
      // A recycled row reuses the holder stored when it was first created.
      holder = (Holder) view.getTag();
    }
    updateView(holder, getItem(position), position);
    return view;
  }

  protected abstract View createConvertView(Holder holder, ViewGroup parent);

  protected abstract Holder getViewHolder();

  protected abstract void updateView(Holder holder, Item item, int position);
}
