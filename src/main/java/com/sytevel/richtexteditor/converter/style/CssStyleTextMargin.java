package com.sytevel.richtexteditor.converter.style;

/**
 * The custom margin of a list item, written as text-indent in px. BuilderHelper turns it into a
 * {@link CssStyleMargin} before a paragraph is written; read back it gives the same leading
 * margin span.
 */
public class CssStyleTextMargin extends CssStyleMargin {

    @Override
    public void setKey() {
        mKey = "text-indent";
    }
}
