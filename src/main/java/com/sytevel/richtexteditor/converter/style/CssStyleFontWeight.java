/*
 * Maps font-weight to BoldSpan and back. A BoldSpan is written as "bold", and building accepts the
 * words "bold" and "bolder" or a whole-number weight of 600 or more.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.BoldSpan;

/**
 * font-weight: "bold", "bolder" or a weight of 600 and more is a bold span.
 */
public class CssStyleFontWeight extends CssStyle implements CharacterCssStyle {

    @Override
    public void setKey() {
        mKey = "font-weight";
    }

    @Override
    public void parseSpan(CharacterStyle span) {
        if (span instanceof BoldSpan) {
            setValue("bold");
        }
    }

    @Override
    public void parseSpan(ParagraphStyle span) {
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        String value = getValue();
        // Without this check, the equalsIgnoreCase calls below would throw on a style that has no
        // value.
        if (value == null) {
            return null;
        }
        if (value.equalsIgnoreCase("bold") || value.equalsIgnoreCase("bolder")) {
            return new BoldSpan();
        }
        try {
            // Example: "700" gives a BoldSpan and "400" gives null. "normal" or "600.5" make
            // parseInt throw, so they also give null.
            return Integer.parseInt(value) >= 600 ? new BoldSpan() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }
}
