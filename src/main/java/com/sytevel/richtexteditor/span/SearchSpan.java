package com.sytevel.richtexteditor.span;

import android.graphics.Color;
import android.text.style.BackgroundColorSpan;

/**
 * Highlights the current search hit. It is not a note style, so it is dropped before the note is
 * saved.
 */
public class SearchSpan extends BackgroundColorSpan {
    public SearchSpan() {
        super(Color.YELLOW);
    }
}
