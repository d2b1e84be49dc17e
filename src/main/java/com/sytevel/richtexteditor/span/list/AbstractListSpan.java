package com.sytevel.richtexteditor.span.list;

import android.graphics.Rect;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.list.marker.ListMark;

/**
 * Base for list paragraph spans. It holds the optional custom margin, the list mark, and the text
 * x position reported by ListAlignmentMarkerSpan.
 */
public abstract class AbstractListSpan<T extends ListMark> implements ParagraphStyle, LeadingMarginSpan.LeadingMarginSpan2 {
    /**
     * Custom margin. If = -1 then no custom margin.
     */
    protected int mCustomMargin = -1;
    /**
     * Bounds of the drawn area.
     */
    protected Rect mDrawnCoordinates;
    /**
     * -1 means no reported position. OrderedListSpan resets it to -1 when the paragraph is
     * normal-aligned or has no alignment span.
     */
    protected int mCustomTextX = -1;
    protected boolean mIgnoreMargin = false;
    protected T mMark;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLeadingMargin(boolean first) {
        int margin = mIgnoreMargin || mCustomMargin <= 0 ? 0 : mCustomMargin;
        // Only lines after the first add the mark's width. For example, custom margin 40 and mark
        // width 20 give 40 for the first line and 60 for the rest. Ignoring the margin gives 0 for
        // every line.
        if (!mIgnoreMargin && !first && mMark != null) {
            margin += mMark.getWidth();
        }
        return margin;
    }

    @Override
    public int getLeadingMarginLineCount() {
        // With LeadingMarginSpan2, this makes only the paragraph's first line get first = true.
        return 1;
    }

    /**
     * Change margin relative to current margin. margin += addedSize
     *
     * @param addedSize size to add to current margin
     */
    public void changeMargin(int addedSize) {
        int currentWidth = mDrawnCoordinates == null ? 0 : mDrawnCoordinates.width();
        int desiredWidth = getLeadingMargin(true) + addedSize;
        // A margin no wider than the drawn area falls back to no custom margin. For example, drawn
        // width 30, margin 40 and addedSize -20 give 20, so -1. An undrawn span counts as width 0.
        if (desiredWidth > currentWidth) {
            mCustomMargin = desiredWidth;
        } else {
            mCustomMargin = -1;
        }
    }

    /**
     * Change margin relative to current margin. margin += addedSize
     * if margin > maxMargin, then it is set to maxMargin value.
     *
     * @param addedSize size to add to current margin
     * @param maxMargin margin cap
     */
    public void changeMargin(int addedSize, int maxMargin) {
        changeMargin(addedSize);
        if (mCustomMargin > maxMargin) {
            mCustomMargin = maxMargin;
        }
        // Any negative result, including one from a negative cap, becomes the "no custom margin"
        // value.
        if (mCustomMargin < 0) {
            mCustomMargin = -1;
        }
    }

    public void setMargin(int margin) {
        // Zero or negative values are ignored rather than clearing the margin.
        if (margin > 0) {
            mCustomMargin = margin;
        }
    }

    public int getCustomMargin() {
        return mCustomMargin;
    }

    /**
     * Used by ListAlignmentMarkerSpan
     */
    public void setCustomTextX(int textPosX) {
        mCustomTextX = textPosX;
    }

    public void useMargin() {
        mIgnoreMargin = true;
    }

    public void notUseMargin() {
        mIgnoreMargin = false;
    }

    public void setIgnoreMargin(boolean ignoreMargin) {
        mIgnoreMargin = ignoreMargin;
    }

    public boolean isIgnoreMargin() {
        return mIgnoreMargin;
    }

    public void setMarkSpan(T markSpan) {
        mMark = markSpan;
    }

    public T getMarkSpan() {
        return mMark;
    }
}
