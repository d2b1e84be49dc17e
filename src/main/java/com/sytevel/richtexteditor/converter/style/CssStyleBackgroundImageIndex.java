/*
 * Paragraph CSS style that only sets its key to background-image-index. Parsing either kind of
 * span does nothing and both conversions return null, so its value is never set by this class.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.span.type.NoMergeSpan;

public class CssStyleBackgroundImageIndex extends CssStyle implements ParagraphCssStyle, NoMergeSpan {
    @Override
    public void setKey() {
        mKey = "background-image-index";
    }

    @Override
    public void parseSpan(CharacterStyle characterStyle) {
    }

    @Override
    public void parseSpan(ParagraphStyle paragraphStyle) {
    }

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        return null;
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }
}
