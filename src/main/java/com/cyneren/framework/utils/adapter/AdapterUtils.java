/*
 * Builds list rows through an ItemHelper. It reuses a recycled view and the holder kept in its
 * tag, and it finds an adapter position by item id.
 */
package com.cyneren.framework.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class AdapterUtils {

  public static <H, I,F extends ItemHelper<H,I>> View getView(F helper, LayoutInflater inflater,
                                                              I item, int position, View convertView, ViewGroup parent){
    if(helper == null){
      return null;
    }
    View view = convertView;
    H holder;
    if (view == null) {
      holder = helper.create();
      if (holder != null){
        view = helper.createConvertView(inflater, holder,parent);
        view.setTag(holder);
      }
    } else {
      // The tag is cast without a check, so convertView must come from the same helper.
      holder = (H) view.getTag();
    }
    helper.update(holder, item, position);
    return view;
  }

  /**
   * Scans every position and returns the first with a matching id, or -1. For example, ids 7 and 9
   * searched for 9 give 1.
   */
  public static int getPosById(ListAdapter adapter, long id) {
    for(int i=0;i<adapter.getCount();i++)
      if (adapter.getItemId(i)==id) return i;
    return -1;
  }

}
