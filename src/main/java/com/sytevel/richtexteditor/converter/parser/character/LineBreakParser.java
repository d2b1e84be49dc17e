/*
 * Appends one newline after any text the br collected and then hands it to the parent through
 * finish; canHandle accepts only the BR element.
 */
package com.sytevel.richtexteditor.converter.parser.character;

import android.text.Spanned;

import com.sytevel.richtexteditor.converter.HtmlElement;

/**
 * A br: a line break in the text.
 */
public class LineBreakParser extends AbstractCharacterParser {

    @Override
    public boolean canHandle(HtmlElement element) {
        return HtmlElement.BR.equals(element);
    }

    @Override
    public Spanned parse() {
        getSpannableStringBuilder().append('\n');
        finish();
        return getSpannableStringBuilder();
    }
}
