/*
 * Contract used by AdapterUtils.getView: make a holder, inflate its view, then bind each item.
 */
package com.cyneren.framework.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ItemHelper<Holder, Item> {
  Holder create();
  View createConvertView(LayoutInflater inflater, Holder holder, ViewGroup parent);

  void update(Holder holder, Item item, int position);
}
