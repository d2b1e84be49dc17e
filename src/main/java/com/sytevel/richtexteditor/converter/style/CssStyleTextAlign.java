/*
 * Maps text-align to the editor's AlignmentSpan and back. Reading accepts any platform
 * AlignmentSpan and names its alignment. Building compares the value without regard to case and
 * creates the editor's own span class, written with its full name because the platform
 * AlignmentSpan is imported under the same simple name.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.TextAlignment;
import com.sytevel.richtexteditor.span.type.NoMergeSpan;

/**
 * text-align of a paragraph: left, center or right. Other values give no span.
 */
public class CssStyleTextAlign extends CssStyle implements ParagraphCssStyle, NoMergeSpan {

    private static final String LEFT = "left";
    private static final String CENTER = "center";
    private static final String RIGHT = "right";

    @Override
    public void setKey() {
        mKey = "text-align";
    }

    @Override
    public void parseSpan(CharacterStyle span) {
    }

    @Override
    public void parseSpan(ParagraphStyle span) {
        if (span instanceof AlignmentSpan) {
            Layout.Alignment alignment = ((AlignmentSpan) span).getAlignment();
            // ALIGN_NORMAL is written as left and ALIGN_OPPOSITE as right, whatever the text
            // direction; any other alignment leaves the value unchanged.
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                setValue(CENTER);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                setValue(RIGHT);
            } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                setValue(LEFT);
            }
        }
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        return null;
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        String value = getValue();
        if (LEFT.equalsIgnoreCase(value)) {
            return new com.sytevel.richtexteditor.span.AlignmentSpan(TextAlignment.LEFT);
        } else if (CENTER.equalsIgnoreCase(value)) {
            return new com.sytevel.richtexteditor.span.AlignmentSpan(TextAlignment.CENTER);
        } else if (RIGHT.equalsIgnoreCase(value)) {
            return new com.sytevel.richtexteditor.span.AlignmentSpan(TextAlignment.RIGHT);
        }
        // A value such as "justify", or no value at all, gives no span.
        return null;
    }
}
