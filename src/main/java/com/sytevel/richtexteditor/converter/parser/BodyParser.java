/*
 * Converts a body element into a Spanned. Each CSS style that carries an Android character span is
 * applied to the builder, and the full style list is stored in a zero-length BodySpan at offset 0.
 * finish() then runs before the shared builder is returned.
 */
package com.sytevel.richtexteditor.converter.parser;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.parser.paragraph.AbstractParagraphParser;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.span.BodySpan;

import java.util.List;

public class BodyParser extends AbstractParagraphParser {

    @Override
    public boolean canHandle(HtmlElement element) {
        return HtmlElement.BODY.equals(element);
    }

    @Override
    public Spanned parse() {
        List<CssStyle> stylesList = getCssStyles();

        // When getCssStyles() returns null, no spans are added, but finish() still runs and the
        // builder is returned unchanged.
        if (stylesList != null) {
            SpannableStringBuilder builder = getSpannableStringBuilder();

            for (CssStyle cssStyle : stylesList) {
                if (cssStyle.getAndroidCharacterSpan() != null) {
                    setCharSpan(builder, cssStyle);
                }
            }

            BodySpan bodySpan = new BodySpan();
            bodySpan.setStylesList(stylesList);

            // The span starts and ends at 0, so it covers no text and only carries the body's
            // style list.
            builder.setSpan(bodySpan, 0, 0,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        finish();

        return getSpannableStringBuilder();
    }
}
