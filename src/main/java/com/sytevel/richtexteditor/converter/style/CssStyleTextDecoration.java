/*
 * Maps text-decoration to MyUnderlineSpan or StrikethroughSpan and back. Each parsed span stores a
 * single word, and building searches for the words inside the lowercased value, so a value that
 * lists several decorations still gives a span.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.text.style.StrikethroughSpan;

import com.sytevel.richtexteditor.span.MyUnderlineSpan;

import java.util.Locale;

/**
 * text-decoration: "underline" or "line-through". A text with both spans gets two of these
 * styles.
 */
public class CssStyleTextDecoration extends CssStyle implements CharacterCssStyle {

    private static final String UNDERLINE = "underline";
    private static final String LINE_THROUGH = "line-through";

    @Override
    public void setKey() {
        mKey = "text-decoration";
    }

    @Override
    public void parseSpan(CharacterStyle span) {
        if (span instanceof MyUnderlineSpan) {
            setValue(UNDERLINE);
        } else if (span instanceof StrikethroughSpan) {
            setValue(LINE_THROUGH);
        }
    }

    @Override
    public void parseSpan(ParagraphStyle span) {
    }

    /**
     * With both words in the value, the underline wins.
     */
    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        // A missing value becomes "" so the contains checks can run. Example: "Underline
        // Line-Through" lowercases to contain both words and gives only a MyUnderlineSpan.
        String value = getValue() == null ? "" : getValue().toLowerCase(Locale.US);
        if (value.contains(UNDERLINE)) {
            return new MyUnderlineSpan();
        } else if (value.contains(LINE_THROUGH)) {
            return new StrikethroughSpan();
        }
        return null;
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }
}
