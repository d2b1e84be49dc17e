/*
 * Shows a fixed list of five font names, each rendered in its own typeface from TypefaceUtil. The
 * row whose name matches the selected name is painted in a highlight colour and all other rows are
 * white. setChooseNameFont stores the name and rebinds the rows, and the match ignores spaces.
 * Because getView calls replace on the stored name, a non-null name must be set before any row is
 * drawn.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytevel.richtexteditor.util.TypefaceUtil;

public class FontPickerView extends ListView {

    /**
     * Custom adapter that displays the entries and highlights the currently selected
     * entry
     */
    private ArrayAdapter<String> mAdapter;
    private String mSelectedName;

    public FontPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public FontPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public FontPickerView(Context context) {
        super(context);
        init();

    }

    public void setChooseNameFont(String fontName) {
        mSelectedName = fontName;
        // Rebinds the visible rows so the highlight moves to the new name.
        mAdapter.notifyDataSetChanged();
    }

    private void init() {
        String[] names = {"Default", "Calibri", "Courier", "Times New Roman", "Trebuchet"};
        mAdapter = new FontsAdapter(getContext(), android.R.layout.simple_list_item_1, names);
        setAdapter(mAdapter);
        // A cache colour hint of 0 is transparent, so rows keep their own background while the
        // list scrolls.
        setCacheColorHint(0);
    }

    private class FontsAdapter extends ArrayAdapter<String> {
        private int rowLayoutId;

        public FontsAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            rowLayoutId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), rowLayoutId, null);
            }

            // The cast needs the row layout's root to be a TextView, as it is with
            // simple_list_item_1.
            TextView tv = (TextView) convertView;
            String fontName = getItem(position);
            tv.setText(fontName);

            tv.setTypeface(TypefaceUtil.getTypeFace(fontName));

            fontName = fontName.replace(" ", "");
            // The name is stored with spaces stripped, so a selected "Times New Roman" and the row
            // "Times New Roman" both become "TimesNewRoman" and match.
            mSelectedName = mSelectedName.replace(" ", "");
            if (mSelectedName.equals(fontName)) {
                // Both branches set a colour because a recycled row still carries the background
                // from its previous position.
                convertView.setBackgroundColor(Color.parseColor("#FFCC99"));
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }
            return convertView;
        }
    }

}
