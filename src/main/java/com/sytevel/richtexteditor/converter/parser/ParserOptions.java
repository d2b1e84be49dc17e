package com.sytevel.richtexteditor.converter.parser;

import android.content.Context;

/**
 * Options the converter hands to the CSS styles. The font range is given in pixels (as read with
 * Resources.getDimension) and is handed out in dip, the unit of the editor's font size spans.
 */
public class ParserOptions {

    private final Context mContext;
    private int mMinFontSize;
    private int mMaxFontSize;
    private int mDefaultFontSize;

    public ParserOptions(Context context) {
        mContext = context;
    }

    public void setFontRange(int min, int max, int defaultSize) {
        mMinFontSize = min;
        mMaxFontSize = max;
        mDefaultFontSize = defaultSize;
    }

    public int getMinFontSize() {
        return toDip(mMinFontSize);
    }

    /**
     * 0 while no range is set.
     */
    public int getMaxFontSize() {
        return toDip(mMaxFontSize);
    }

    public int getDefaultFontSize() {
        return toDip(mDefaultFontSize);
    }

    private int toDip(int pixels) {
        if (mContext == null) {
            return pixels;
        }
        return Math.round(pixels / mContext.getResources().getDisplayMetrics().density);
    }
}
