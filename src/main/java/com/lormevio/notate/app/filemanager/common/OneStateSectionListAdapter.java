/*
 * Sectioned list adapter that has no edit state and only routes list clicks to the section that
 * owns the row.
 */
package com.lormevio.notate.app.filemanager.common;

import android.view.View;
import android.widget.AdapterView;

import com.cyneren.framework.utils.adapter.SectionedListAdapter;

public class OneStateSectionListAdapter extends SectionedListAdapter implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (SectionAdapter sectionAdapter : mSections) {
            // Each section spans its count plus a header row. The header reaches the section as
            // -1, and the first item as 0.
            int size = sectionAdapter.getCount() + 1;
            if (position < size) {
                sectionAdapter.onItemClick(parent, view, position - 1, id);
                return;
            }
            position -= size;
        }
        throw new IllegalStateException("Unknown position "+position);
    }
}
