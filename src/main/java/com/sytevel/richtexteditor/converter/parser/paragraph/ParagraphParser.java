package com.sytevel.richtexteditor.converter.parser.paragraph;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.converter.HtmlElement;

/**
 * A p or div: one paragraph, or the paragraphs of its children, with its styles.
 */
public class ParagraphParser extends AbstractParagraphParser {

    @Override
    public boolean canHandle(HtmlElement element) {
        return HtmlElement.P.equals(element) || HtmlElement.DIV.equals(element);
    }

    @Override
    public Spanned parse() {
        SpannableStringBuilder builder = getSpannableStringBuilder();
        applyParagraphStyles(builder);
        finish();
        return builder;
    }
}
