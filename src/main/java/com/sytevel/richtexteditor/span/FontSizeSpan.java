package com.sytevel.richtexteditor.span;

import android.text.style.AbsoluteSizeSpan;

import com.sytevel.richtexteditor.span.type.CustomSpan;

/**
 * Font size set by the editor; with dip the size is in density-independent pixels.
 */
public class FontSizeSpan extends AbsoluteSizeSpan implements CustomSpan {
    public FontSizeSpan(int size, boolean dip) {
        super(size, dip);
    }
}
