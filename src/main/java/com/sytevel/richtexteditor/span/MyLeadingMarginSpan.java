package com.sytevel.richtexteditor.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Paragraph indent set by the editor. While the margin is ignored (a centred paragraph), every
 * line gets no indent, but the margin is kept for when the paragraph is aligned again.
 */
public class MyLeadingMarginSpan implements LeadingMarginSpan {

    private final int mMargin;
    private boolean mIgnoreMargin;

    public MyLeadingMarginSpan(int margin) {
        mMargin = margin;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return mIgnoreMargin ? 0 : mMargin;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
    }

    public boolean isIgnoreMargin() {
        return mIgnoreMargin;
    }

    public void setIgnoreMargin(boolean ignoreMargin) {
        mIgnoreMargin = ignoreMargin;
    }
}
