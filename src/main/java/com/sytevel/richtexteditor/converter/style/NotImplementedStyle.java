/*
 * A CSS style with no effect: it converts to no character or paragraph span, ignores every span
 * passed to parseSpan, and its setKey leaves the key unset.
 */
package com.sytevel.richtexteditor.converter.style;

import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

/**
 * A Style indicating something within the CSS is not yet implemented.
 */

public class NotImplementedStyle extends CssStyle {

    @Override
    public CharacterStyle getAndroidCharacterSpan() {
        return null;
    }

    @Override
    public ParagraphStyle getAndroidParagraphSpan() {
        return null;
    }

    @Override
    public void parseSpan(CharacterStyle span) {

    }

    @Override
    public void parseSpan(ParagraphStyle span) {

    }

    @Override
    public void setKey() {

    }

}
