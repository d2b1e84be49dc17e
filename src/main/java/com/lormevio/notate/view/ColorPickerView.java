/*
 * Shows a fixed palette of text or highlight colors as a seven-column grid of square swatches.
 * init turns the color resources for the current Mode into ARGB values, sets up the grid and
 * attaches a fresh ColorsAdapter. The adapter draws one ImageView per color and puts an accept
 * icon on the swatch equal to mChoosedColor. reinit rebuilds only on a mode change, and
 * updateColorState redraws after setCheckedIndex moves the mark. Swatch size comes from the
 * setWidth value on tablets and from the screen width elsewhere.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lormevio.notate.R;
import com.lormevio.notate.presentation.NotateApp;

public class ColorPickerView extends GridView {

    private static final int NUM_COLUMNS = 7;
    private Mode mMode = Mode.MODE_TEXT;
    /**
     * Resolved ARGB colors in palette order; the adapter takes its count, items and ids from here.
     */
    private int[] mColors;
    private ColorsAdapter mAdapter;
    private int mIndexTexture;
    /**
     * Grid width used for the swatch size on tablets only. Stays 0 until setWidth is called.
     */
    private int mWidth;
    /**
     * Color value to mark with the accept icon, or null for no mark. It is compared with the
     * entries of mColors, not with positions.
     */
    private Integer mChoosedColor;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets the mode before init so the palette for that mode is built directly.
     */
    public ColorPickerView(Context context, Mode mode) {
        super(context);
        this.mMode = mode;
        init();
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Rebuilds only on an actual mode change, which also clears the marked color.
     */
    public void reinit(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            init();
        }
    }

    /**
     * Rebuilds the whole palette and adapter. The mark is reset to null at the end, so callers
     * must set it again afterwards.
     */
    private void init() {
        mIndexTexture = R.drawable.ic_action_accept;

        // With no mode there is no palette to build, so the grid is left unconfigured.
        if (mMode == null)
            return;

        int[] colors = null;

        switch (mMode) {
            case MODE_TEXT:
                // 35 text colors fill five rows of seven.
                colors = new int[]{R.color.text_colors_1, R.color.text_colors_2,
                        R.color.text_colors_3, R.color.text_colors_4, R.color.text_colors_5, R.color.text_colors_6,
                        R.color.text_colors_7, R.color.text_colors_8, R.color.text_colors_9, R.color.text_colors_10,
                        R.color.text_colors_11, R.color.text_colors_12, R.color.text_colors_13, R.color.text_colors_14,
                        R.color.text_colors_15, R.color.text_colors_16, R.color.text_colors_17, R.color.text_colors_18,
                        R.color.text_colors_19, R.color.text_colors_20, R.color.text_colors_21, R.color.text_colors_22,
                        R.color.text_colors_23, R.color.text_colors_24, R.color.text_colors_25, R.color.text_colors_26,
                        R.color.text_colors_27, R.color.text_colors_28, R.color.text_colors_29, R.color.text_colors_30,
                        R.color.text_colors_31, R.color.text_colors_32, R.color.text_colors_33, R.color.text_colors_34,
                        R.color.text_colors_35};
                break;
            case MODE_HIGHLIGHT:
                // 21 highlight colors fill three rows of seven.
                colors = new int[]{R.color.highlight_colors_1, R.color.highlight_colors_2,
                        R.color.highlight_colors_3, R.color.highlight_colors_4, R.color.highlight_colors_5, R.color.highlight_colors_6,
                        R.color.highlight_colors_7, R.color.highlight_colors_8, R.color.highlight_colors_9, R.color.highlight_colors_10,
                        R.color.highlight_colors_11, R.color.highlight_colors_12, R.color.highlight_colors_13, R.color.highlight_colors_14,
                        R.color.highlight_colors_15, R.color.highlight_colors_16, R.color.highlight_colors_17, R.color.highlight_colors_18,
                        R.color.highlight_colors_19, R.color.highlight_colors_20, R.color.highlight_colors_21};
                break;
        }

        mColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // Turns each color resource id into its ARGB value.
            mColors[i] = getResources().getColor(colors[i]);
        }

        setCacheColorHint(Color.TRANSPARENT);
        setNumColumns(NUM_COLUMNS);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        // Padding is given in raw pixels.
        setPadding(10, 10, 10, 10);
        setBackgroundResource(R.drawable.color_picker_background);
        mAdapter = new ColorsAdapter();
        setAdapter(mAdapter);
        mChoosedColor = null;
    }

    /**
     * Stores the value as the marked color, which getView matches against color values. Call
     * updateColorState to redraw.
     */
    public void setCheckedIndex(int pos) {
        mChoosedColor = pos;
    }

    public Mode getMode() {
        return mMode;
    }

    public void updateColorState() {
        mAdapter.notifyDataSetChanged();
    }

    public enum Mode {
        MODE_TEXT(101), MODE_HIGHLIGHT(102);

        public int getId() {
            return id;
        }

        int id;

        Mode(int id) {
            this.id = id;
        }

        /**
         * Maps a stored id back to a Mode; any unknown id falls back to MODE_TEXT.
         */
        public static Mode getModeById(int id) {
            switch (id) {
                case 101:
                    return MODE_TEXT;

                case 102:
                    return MODE_HIGHLIGHT;
                default:
                    return MODE_TEXT;
            }
        }
    }

    private class ColorsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mColors.length;
        }

        @Override
        public Object getItem(int position) {
            return mColors[position];
        }

        @Override
        public long getItemId(int position) {
            // Uses the color value itself as the item id.
            return mColors[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(getContext());
            } else {
                imageView = (ImageView) convertView;
            }

            Resources res = getResources();

            Configuration config = res.getConfiguration();
            DisplayMetrics metrics =res.getDisplayMetrics();
            int width = metrics.widthPixels;

            final int side;

            // Side length of each square swatch. A 1080-pixel-wide phone screen gives 1080 / 7 =
            // 154 pixels. On tablets the setWidth value is divided instead, so an unset width
            // gives 0.
            if (NotateApp.isTablet()) {
                side = (int) (mWidth/NUM_COLUMNS);
            } else {
                side = width/NUM_COLUMNS;
            }

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(side, side);

            imageView.setLayoutParams(params);
            // The fully transparent entry gets a dedicated no-highlight drawable instead of an
            // invisible background color.
            if (mColors[position] == Color.parseColor("#00ffffff")) {
                imageView.setBackgroundResource(R.drawable.sm_ic_editor_dropdown_color_no_highlight);
            } else {
                imageView.setBackgroundColor(mColors[position]);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Only the swatch whose color equals the marked value shows the icon. The others clear
            // any icon left on a recycled view.
            if (mChoosedColor != null && mChoosedColor == mColors[position])
                imageView.setImageResource(mIndexTexture);
            else
                imageView.setImageDrawable(null);

            return imageView;
        }
    }

}
