/*
 * Joins several section adapters into one list and puts a disabled header row before each
 * section's items. Every position method walks the sections in order. It subtracts each section's
 * count plus one until the position falls inside a section. Child data changes reach the list
 * through one shared observer registered on each added section. A position past the total throws
 * IllegalStateException.
 */
package com.cyneren.framework.utils.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class SectionedListAdapter extends BaseAdapter {

  protected ArrayList<SectionAdapter> mSections = new ArrayList<>();
  /**
   * Shared by all sections, so a change or invalidation in any child re-notifies this adapter's
   * own observers.
   */
  private DataSetObserver mObserver = new DataSetObserver() {

    @Override
    public void onChanged() {
      super.onChanged();
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
      notifyDataSetChanged();
    }
  };

  public interface SectionAdapter extends ListAdapter {
    View getHeaderView(View convertView, ViewGroup parent);
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
  }

  public void clearSections(){
    for (SectionAdapter section : mSections) {
      // Unregistering before clearing stops removed sections from triggering notifications here.
      section.unregisterDataSetObserver(mObserver);
    }
    mSections.clear();
    notifyDataSetChanged();
  }

  public void addSection(SectionAdapter section) {
    mSections.add(section);
    section.registerDataSetObserver(mObserver);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    int count = 0;
    for (SectionAdapter section : mSections) {
      // Each section adds one header row, so sections of 2 and 3 items give 7 rows.
      count += section.getCount() + 1;
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    for (SectionAdapter section : mSections) {
      int size = section.getCount() + 1;
      // Position 0 of a section is its header, which is returned as the section itself. For sizes
      // 2 and 3, position 5 passes the first block of 3, leaving 2, which is item 1 of the second
      // section.
      if (position == 0) {
        return section;
      } else if (position < size) {
        return section.getItem(position - 1);
      } else {
        position -= size;
      }
    }
    throw new IllegalStateException("Unknown position " + position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are flat positions, so they shift when sections are added or change size.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    for (SectionAdapter section : mSections) {
      int size = section.getCount() + 1;
      if (position == 0) {
        return section.getHeaderView(convertView, parent);
      } else if (position < size) {
        return section.getView(position - 1, convertView, parent);
      } else {
        position -= size;
      }
    }
    throw new IllegalStateException("Unknown position " + position);
  }

  @Override
  public boolean isEnabled(int position) {
    for (SectionAdapter section : mSections) {
      int size = section.getCount() + 1;
      if (position == 0) {
        return false;
      } else if (position < size) {
        return section.isEnabled(position - 1);
      } else {
        position -= size;
      }
    }
    throw new IllegalStateException("Unknown position " + position);
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is reserved for headers, and each section's types are shifted past those of earlier
    // sections. For example, with 2 and 1 types, the second section's type 0 becomes 3.
    int typeOffset = 1;
    for (SectionAdapter section : mSections) {
      int size = section.getCount() + 1;
      if (position == 0) {
        return 0;
      } else if (position < size) {
        return section.getItemViewType(position - 1) + typeOffset;
      } else {
        position -= size;
        typeOffset += section.getViewTypeCount();
      }
    }
    throw new IllegalStateException("Unknown position " + position);
  }

  @Override
  public int getViewTypeCount() {
    int typeCount = 1;
    for (SectionAdapter section : mSections) {
      typeCount += section.getViewTypeCount();
    }
    return typeCount;
  }

  @Override
  public boolean areAllItemsEnabled() {
    // Header rows are never enabled.
    return false;
  }

}
