package com.sytevel.richtexteditor.span.type;

import android.graphics.Rect;

/**
 * A span with an area that reacts to a click; onAreaClicked returns true when it handled it.
 */
public interface ClickableAreaSpan {
    Rect getClickableArea();

    boolean onAreaClicked();
}
