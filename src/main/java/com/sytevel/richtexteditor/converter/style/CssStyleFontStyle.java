/*
 * Maps font-style to ItalicSpan and back. Reading an ItalicSpan always stores "italic", while
 * either "italic" or "oblique" builds one.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.ItalicSpan;

/**
 * font-style: "italic" or "oblique" is an italic span.
 */
public class CssStyleFontStyle extends CssStyle implements CharacterCssStyle {

    @Override
    public void setKey() {
        mKey = "font-style";
    }

    @Override
    public void parseSpan(CharacterStyle span) {
        if (span instanceof ItalicSpan) {
            setValue("italic");
        }
    }

    @Override
    public void parseSpan(ParagraphStyle span) {
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        String value = getValue();
        // equalsIgnoreCase is false for a null value, so a missing value, like "normal", gives
        // null.
        if ("italic".equalsIgnoreCase(value) || "oblique".equalsIgnoreCase(value)) {
            return new ItalicSpan();
        }
        return null;
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }
}
