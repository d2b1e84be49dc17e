/*
 * Sectioned list adapter that fans edit state and enablement out to its sections and maps list
 * clicks and item ids onto them. Each section takes its item count plus one header row, and that
 * rule is used both to route clicks and to compute absolute positions.
 */
package com.lormevio.notate.app.filemanager.common;

import android.view.View;
import android.widget.AdapterView;

import com.cyneren.framework.utils.adapter.SectionedListAdapter;

public class EditableSectionAdapter extends SectionedListAdapter implements Editable, AdapterView.OnItemClickListener, Enable {
    private boolean mIsEditState;

    @Override
    public boolean isEditState() {
        return mIsEditState;
    }

    @Override
    public void toggleState() {
        setEditState(!mIsEditState);
    }

    @Override
    public void setEditState(boolean isEditState) {
        // An unchanged state returns early, so there is no needless refresh.
        if (mIsEditState == isEditState) {
            return;
        }
        mIsEditState = isEditState;
        boolean isNotify = false;
        for (SectionAdapter sectionAdapter : mSections) {
            if (sectionAdapter instanceof Editable) {
                ((Editable) sectionAdapter).setEditState(mIsEditState);
                isNotify = true;
            }
        }

        // The list is refreshed only if at least one section took the new state.
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setEnable(boolean isEnable) {
        for (SectionAdapter sectionAdapter : mSections) {
            if (sectionAdapter instanceof Enable) {
                ((Enable) sectionAdapter).setEnable(isEnable);
            }
        }
    }

    @Override
    public boolean isEnable() {
        // Reports enabled if any Enable section is enabled, and false when none is or when no
        // section implements Enable.
        for (SectionAdapter sectionAdapter : mSections) {
            if (sectionAdapter instanceof Enable) {
                if (((Enable) sectionAdapter).isEnable()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each section spans count + 1 rows with its header first. Example with counts 3 and 2:
        // position 5 is not below 4, so it becomes 1. That is below 3, so the second section gets
        // item 0. A header row reaches a section as -1.
        for (SectionAdapter sectionAdapter : mSections) {
            int size = sectionAdapter.getCount() + 1;
            if (position < size) {
                sectionAdapter.onItemClick(parent, view, position - 1, id);
                return;
            }
            position -= size;
        }
        // Reached when the position lies past the last section's rows.
        throw new IllegalStateException("Unknown position " + position);
    }

    /**
     * Returns the absolute list row, headers included, of the first item with this id, or -1 if
     * none matches. Example: first section has 3 items and the id is at index 1 of the second,
     * giving 4 + 1 + 1 = 6.
     */
    public int getAbsPositionByItemId(long id) {
        int position = 0;
        for (SectionAdapter sectionAdapter : mSections) {
            for (int i = 0; i < sectionAdapter.getCount(); i++) {
                if (sectionAdapter.getItemId(i) == id) {
                    return position + i + 1;
                }
            }
            position += sectionAdapter.getCount() + 1;
        }
        return -1;
    }
}
