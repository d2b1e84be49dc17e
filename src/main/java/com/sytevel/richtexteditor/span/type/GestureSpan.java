package com.sytevel.richtexteditor.span.type;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A span that reacts to touches on the area it was last drawn in. The boolean methods return true
 * when the span handled the event.
 */
public interface GestureSpan {
    boolean onTouch(MotionEvent event);

    boolean onClick(MotionEvent event);

    boolean onDoubleTap(MotionEvent event);

    void onLongPress(MotionEvent event);

    Rect getDrawArea();
}
