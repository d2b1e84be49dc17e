/*
 * Callback given a span's bounds before and after a size change.
 */
package com.sytevel.richtexteditor.span.attachment;

import android.graphics.Rect;

public interface OnImageSpanSizeChangedListener {
    void onImageSpanSizeChanged(Rect oldBounds, Rect newBounds);
}
