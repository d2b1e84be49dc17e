package com.sytevel.richtexteditor.span.attachment;

import android.content.Context;
import android.view.GestureDetector;

import com.sytevel.richtexteditor.editor.GestureListener;

/**
 * Detects taps, double taps and long presses on the editor and hands them to the GestureListener,
 * which passes them on to the gesture spans.
 */
public class SpanGestureDetector extends GestureDetector {
    public SpanGestureDetector(Context context, GestureListener listener) {
        super(context, listener);
    }
}
