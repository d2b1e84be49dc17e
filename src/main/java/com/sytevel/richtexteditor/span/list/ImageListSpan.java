/*
 * Base for list spans whose marker is an image. Subclasses supply the current drawable, and
 * margins and the mark come from AbstractListSpan.
 */
package com.sytevel.richtexteditor.span.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.sytevel.richtexteditor.span.list.marker.ListMark;

public abstract class ImageListSpan<T extends ListMark> extends AbstractListSpan<T> implements LeadingMarginSpan.LeadingMarginSpan2 {

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {

    }

    /**
     * Queried per request, so a subclass may return a different drawable as its state changes.
     */
    protected abstract Drawable getListMarkerDrawable();
}
