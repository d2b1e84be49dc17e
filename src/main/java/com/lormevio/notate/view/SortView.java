/*
 * Combines a spinner of sort criteria with a SortOrderSwitcher and reports their joint state as a
 * SortOrder. currentSortList runs parallel to the spinner's titles, so a spinner position indexes
 * straight into it; it stays null until setFolder or setSmartFolder runs, and the callbacks,
 * setSort and getSort all read it. A new selection or a direction toggle each build a fresh
 * SortOrder for the OnChangeListener.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyneren.framework.utils.ViewHelper;
import com.lormevio.notate.R;
import com.lormevio.notate.db.SupportSmartFoldersRepository;
import com.lormevio.notate.helpers.SortHelper;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.SortCriteria;
import com.lormevio.notate.model.SortDirection;
import com.lormevio.notate.model.SortOrder;
import com.lormevio.notate.model.UniId;

import java.util.List;

public class SortView extends LinearLayout {

    private SortOrderSwitcher mSortOrderSwitcher;
    private Spinner mSortSpinner;
    private OnChangeListener changeListener;
    private List<SortCriteria> currentSortList;

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeListener = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the layout's children children of this view, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.sort_view, this, true);

        mSortSpinner = findViewById(R.id.spinner_sort);

        // The callback reads mSortOrderSwitcher only when invoked, after the constructor has
        // assigned it.
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                SortCriteria criteria = currentSortList.get(position);
                // The switcher is hidden for SORT_CUSTOM, yet its current direction still goes
                // into the SortOrder.
                ViewHelper.showIf(mSortOrderSwitcher, criteria != SortCriteria.SORT_CUSTOM);
                if (changeListener != null) {
                    changeListener.onChange(new SortOrder(criteria, mSortOrderSwitcher.getSortDirection()));
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        mSortOrderSwitcher = findViewById(R.id.sort_order_switcher);

        mSortOrderSwitcher.setOnChangeListener(new SortOrderSwitcher.OnChangeListener() {
            @Override
            public void onChange(SortDirection sortDirection) {
                // Reads the criteria back from the spinner so the reported SortOrder pairs the new
                // direction with the current selection.
                int selectedIndex = mSortSpinner.getSelectedItemPosition();
                SortCriteria criteria = currentSortList.get(selectedIndex);
                if (changeListener != null) {
                    changeListener.onChange(new SortOrder(criteria, sortDirection));
                }
            }
        });


    }

    @Override
    public void setEnabled(boolean enabled) {
        // Both children follow the enabled state; the switcher then draws its bars in gray.
        super.setEnabled(enabled);
        mSortSpinner.setEnabled(enabled);
        mSortOrderSwitcher.setEnabled(enabled);

    }

    public void setFolder(SupportSmartFoldersRepository db, UniId folderId) {
        // Titles are built from this same list, keeping adapter positions and criteria aligned.
        currentSortList = SortHelper.getSortListForFolder(db, folderId);
        List<String> sortTitleList = SortHelper.getSortListTitles(getContext(), currentSortList);

        ArrayAdapter<String> sortListAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, sortTitleList);
        sortListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSortSpinner.setAdapter(sortListAdapter);

        // Applies the folder's default sort after the adapter is in place, so its criteria can be
        // located by index.
        setSort(SortHelper.getDefaultSortForFolder(folderId));
    }

    /**
     * Unlike setFolder, applies no default sort; setSort must be called to choose one.
     */
    public void setSmartFolder(FolderClass folder) {
        currentSortList = SortHelper.getSortListForSmartFolder(folder);
        List<String> sortTitleList = SortHelper.getSortListTitles(getContext(), currentSortList);

        final ArrayAdapter<String> sortListAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, sortTitleList);
        sortListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSortSpinner.setAdapter(sortListAdapter);
    }

    public void setSort(SortOrder sortOrder) {
        SortCriteria criteria = sortOrder.getCriteria();
        SortDirection direction = sortOrder.getDirection();
        // indexOf assumes the criteria is present in currentSortList; otherwise it yields -1.
        mSortSpinner.setSelection(currentSortList.indexOf(criteria));
        // setOrderDirection does not fire the switcher's listener, so only the spinner selection
        // can notify from here.
        mSortOrderSwitcher.setOrderDirection(direction);
        ViewHelper.showIf(mSortOrderSwitcher, criteria != SortCriteria.SORT_CUSTOM);
    }

    public SortOrder getSort() {
        SortCriteria criteria;
        int selectedIndex = mSortSpinner.getSelectedItemPosition();

        // -1 means no selection and falls back to the first criteria; an empty list would throw.
        criteria = currentSortList.get(selectedIndex == -1 ? 0 : selectedIndex);
        return new SortOrder(criteria, mSortOrderSwitcher.getSortDirection());
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public interface OnChangeListener {
        void onChange(SortOrder sortOrder);
    }


}
