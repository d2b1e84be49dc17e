package com.sytevel.richtexteditor.span;

import android.text.style.BackgroundColorSpan;

import com.sytevel.richtexteditor.span.type.CustomSpan;

/**
 * Highlight (background) colour set by the editor.
 */
public class FontHighlightSpan extends BackgroundColorSpan implements CustomSpan {
    public FontHighlightSpan(int color) {
        super(color);
    }
}
