/*
 * A zero-width replacement span that, when drawn, passes the x position of its text to the list
 * span it was built with.
 */
package com.sytevel.richtexteditor.span.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class ListAlignmentMarkerSpan extends ReplacementSpan {
    private AbstractListSpan mStartingXListener;

    /**
     * With a null listener the field stays null and draw does nothing.
     */
    public ListAlignmentMarkerSpan(AbstractListSpan listener) {
        if (listener != null) {
            mStartingXListener = listener;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mStartingXListener != null) {
            mStartingXListener.setCustomTextX((int) x);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A width of zero means the marker adds no space and shifts no text.
        return 0;
    }
}
