package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.MyLeadingMarginSpan;
import com.sytevel.richtexteditor.span.type.NoMergeSpan;

/**
 * margin-left of a paragraph in px. A margin of 0 or less gives no span.
 */
public class CssStyleMargin extends CssStyle implements ParagraphCssStyle, NoMergeSpan {

    @Override
    public void setKey() {
        mKey = "margin-left";
    }

    /**
     * A bare number is taken as px, so "24" is stored as "24px".
     */
    @Override
    public void setValue(String value) {
        Integer pixels = parsePixels(value, 0);
        super.setValue(pixels != null ? pixels + "px" : value);
    }

    public void setValue(int value) {
        super.setValue(value + "px");
    }

    @Override
    public void parseSpan(CharacterStyle span) {
    }

    /**
     * Only a leading margin wider than 0 sets a value.
     */
    @Override
    public void parseSpan(ParagraphStyle span) {
        if (span instanceof LeadingMarginSpan) {
            int margin = ((LeadingMarginSpan) span).getLeadingMargin(true);
            if (margin > 0) {
                setValue(margin);
            }
        }
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        return null;
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        Integer margin = parsePixels(getValue(), 0);
        return margin != null && margin > 0 ? new MyLeadingMarginSpan(margin) : null;
    }
}
