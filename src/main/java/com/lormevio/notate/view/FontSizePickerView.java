/*
 * Lists fixed font sizes from 6 to 128 in single-choice mode, and each row shows its number as
 * text. setSelectionSize checks the row equal to the given size and scrolls to it, and it clears
 * the check when no row matches.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.notate.R;

public class FontSizePickerView extends ListView{

    private ArrayAdapter<Integer> mAdapter;

    public FontSizePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }


    public FontSizePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public FontSizePickerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // ArrayAdapter holds objects, so wrapToObject boxes the int sizes first; the sizes are in
        // ascending order.
        mAdapter = new FontsAdapter(getContext(), R.layout.simple_item_list, wrapToObject(new int[] {6,7,8,9,10,11,12,14,16,18,24,30,36,48,60,72,128}));
        setAdapter(mAdapter);
        setCacheColorHint(0);
    }



    private Integer[] wrapToObject(int[] primitiveInts) {
        Integer[] wrappedTypes = new Integer[primitiveInts.length];
        for (int i = 0; i < primitiveInts.length; i++) {
            wrappedTypes[i] = primitiveInts[i];
        }

        return wrappedTypes;
    }

    /**
     * Sets the selected font size; Loop through the adapter
     * items an attempt to find and select the entry that
     * matches the given size
     * @param size The size to chose
     */
    public void setSelectionSize(int size) {
        // Search for the item and select it
        boolean found = false;
        Integer item;
        // A linear search for an exact match only; a size between entries, such as 13, is not
        // rounded to a neighbour.
        for (int x = 0; x < mAdapter.getCount(); x++) {
            item = mAdapter.getItem(x);
            if (size == item.intValue()) {
                setItemChecked(x, true);
                // Scrolls the matched row into view as well as checking it.
                setSelection(x);
                found = true;
                break;
            }
        }

        if (!found) {
            // In single-choice mode checking a position drops the previous check, and -1 is no
            // adapter position, so no row is left checked.
            setItemChecked(-1, true);
        }
    }

    private class FontsAdapter extends ArrayAdapter<Integer> {
        private int rowLayoutId;

        public FontsAdapter(Context context, int resource, Integer[] objects) {
            super(context, resource, objects);
            rowLayoutId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), rowLayoutId, null);
            }
            // The cast needs the root of R.layout.simple_item_list to be a TextView.
            TextView tv = (TextView)convertView;
            // Concatenating with an empty string turns the Integer into text, so 14 becomes "14".
            tv.setText(getItem(position) + "");

            return convertView;
        }
    }
}
