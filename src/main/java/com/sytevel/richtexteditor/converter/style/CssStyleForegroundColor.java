/*
 * Maps color to and from FontColorSpan, writing with TextUtil.toHtmlColor and reading with
 * CssStyle.parseColor, which accepts the hex forms, rgb() and colour names.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.util.TextUtil;

/**
 * color: the text colour.
 */
public class CssStyleForegroundColor extends CssStyle implements CharacterCssStyle {

    @Override
    public void setKey() {
        mKey = "color";
    }

    @Override
    public void parseSpan(CharacterStyle span) {
        if (span instanceof FontColorSpan) {
            setValue(TextUtil.toHtmlColor(((FontColorSpan) span).getForegroundColor()));
        }
    }

    @Override
    public void parseSpan(ParagraphStyle span) {
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        Integer color = parseColor(getValue());
        // A colour that cannot be read gives null rather than a default colour.
        return color == null ? null : new FontColorSpan(color);
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }
}
