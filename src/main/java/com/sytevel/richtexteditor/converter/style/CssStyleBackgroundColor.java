/*
 * Maps background-color to and from the editor's FontHighlightSpan, writing the colour with
 * TextUtil.toHtmlColor and reading it back with CssStyle.parseColor.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.FontHighlightSpan;
import com.sytevel.richtexteditor.util.TextUtil;

/**
 * background-color: the highlight colour of the text.
 */
public class CssStyleBackgroundColor extends CssStyle implements CharacterCssStyle {

    @Override
    public void setKey() {
        mKey = "background-color";
    }

    @Override
    public void parseSpan(CharacterStyle span) {
        // Any other character span leaves the value as it was.
        if (span instanceof FontHighlightSpan) {
            setValue(TextUtil.toHtmlColor(((FontHighlightSpan) span).getBackgroundColor()));
        }
    }

    @Override
    public void parseSpan(ParagraphStyle span) {
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        Integer color = parseColor(getValue());
        // A colour that parseColor cannot read gives null rather than a default colour.
        return color == null ? null : new FontHighlightSpan(color);
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }
}
