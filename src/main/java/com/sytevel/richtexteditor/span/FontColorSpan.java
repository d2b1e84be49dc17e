/*
 * Colour span marked CustomSpan, so it stays through saving and SpansUtil can copy it when it cuts
 * ranges.
 */
package com.sytevel.richtexteditor.span;

import android.text.style.ForegroundColorSpan;

import com.sytevel.richtexteditor.span.type.CustomSpan;

/**
 * Text colour set by the editor.
 */
public class FontColorSpan extends ForegroundColorSpan implements CustomSpan {
    public FontColorSpan(int color) {
        super(color);
    }
}
