/*
 * Fixed italic StyleSpan marked CustomSpan, so it stays through saving and SpansUtil can cut and
 * copy it.
 */
package com.sytevel.richtexteditor.span;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.sytevel.richtexteditor.span.type.CustomSpan;

/**
 * Italic set by the editor.
 */
public class ItalicSpan extends StyleSpan implements CustomSpan {
    public ItalicSpan() {
        super(Typeface.ITALIC);
    }
}
