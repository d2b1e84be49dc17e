/*
 * Maps font-family to and from CustomTypefaceSpan. Reading a span stores its family name; building
 * a span keeps only the first family of the list and loads its typeface through TypefaceUtil.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.CustomTypefaceSpan;
import com.sytevel.richtexteditor.util.TypefaceUtil;

/**
 * font-family: the first family of the list, without quotes, names the typeface.
 */
public class CssStyleFontFamily extends CssStyle implements CharacterCssStyle {

    @Override
    public void setKey() {
        mKey = "font-family";
    }

    @Override
    public void parseSpan(CharacterStyle span) {
        if (span instanceof CustomTypefaceSpan) {
            setValue(((CustomTypefaceSpan) span).getFamily());
        }
    }

    @Override
    public void parseSpan(ParagraphStyle span) {
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        if (getValue() == null) {
            return null;
        }
        // Example: "'Open Sans', serif" splits on the comma into "'Open Sans'", which loses its
        // quotes and is trimmed to "Open Sans".
        String family = getValue().split(",")[0].replace("\"", "").replace("'", "").trim();
        // A value such as ", serif" or "''" leaves an empty first family and gives no span.
        if (family.isEmpty()) {
            return null;
        }
        return new CustomTypefaceSpan(family, TypefaceUtil.getTypeFace(family));
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }
}
