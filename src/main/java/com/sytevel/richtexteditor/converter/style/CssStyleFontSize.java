package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.FontSizeSpan;

/**
 * font-size in px, the editor's size unit (FontSizeSpan in dip). Read sizes are kept inside the
 * parser options' font range; em, % and size words are taken relative to the default size.
 */
public class CssStyleFontSize extends CssStyle implements CharacterCssStyle {

    @Override
    public void setKey() {
        mKey = "font-size";
    }

    @Override
    public void parseSpan(CharacterStyle span) {
        if (span instanceof FontSizeSpan) {
            setValue(((FontSizeSpan) span).getSize() + "px");
        }
    }

    @Override
    public void parseSpan(ParagraphStyle span) {
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        int defaultSize = mOptions == null ? 0 : mOptions.getDefaultFontSize();
        Integer size = parsePixels(getValue(), defaultSize);
        if (size == null) {
            size = defaultSize;
        }
        if (mOptions != null && mOptions.getMaxFontSize() > 0) {
            size = Math.max(mOptions.getMinFontSize(), Math.min(size, mOptions.getMaxFontSize()));
        }
        return size > 0 ? new FontSizeSpan(size, true) : null;
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }
}
