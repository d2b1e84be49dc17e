/*
 * A StyleSpan fixed to Typeface.BOLD and marked CustomSpan; CssStyleFontWeight creates it and
 * reads it back as "bold".
 */
package com.sytevel.richtexteditor.span;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.sytevel.richtexteditor.span.type.CustomSpan;

/**
 * Bold set by the editor.
 */
public class BoldSpan extends StyleSpan implements CustomSpan {
    public BoldSpan() {
        super(Typeface.BOLD);
    }
}
