package com.sytevel.richtexteditor.converter.parser.character;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.style.CssStyle;

import java.util.List;

/**
 * A span: its character styles become spans over its text. The content handler also uses it for
 * elements it has no parser for, which keeps their text.
 */
public class SpanParser extends AbstractCharacterParser {

    @Override
    public boolean canHandle(HtmlElement element) {
        return HtmlElement.SPAN.equals(element);
    }

    @Override
    public Spanned parse() {
        SpannableStringBuilder builder = getSpannableStringBuilder();
        List<CssStyle> styles = getCssStyles();
        if (styles != null && builder.length() > 0) {
            for (CssStyle style : styles) {
                CharacterStyle span = style.getAndroidCharacterSpan();
                if (span != null) {
                    builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        finish();
        return builder;
    }
}
