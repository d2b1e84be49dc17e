package com.sytevel.richtexteditor.converter.parser.character;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.span.CustomUrlSpan;

/**
 * A link that is no attachment: a URL span over its text. Without an href only the text is kept.
 */
public class LinkParser extends AbstractCharacterParser {

    private static final String KEY_HREF = "href";
    private static final String KEY_TITLE = "title";

    @Override
    public boolean canHandle(HtmlElement element) {
        return HtmlElement.A.equals(element);
    }

    @Override
    public Spanned parse() {
        SpannableStringBuilder builder = getSpannableStringBuilder();
        String url = getAttributeValue(KEY_HREF);
        if (url != null && builder.length() > 0) {
            builder.setSpan(new CustomUrlSpan(url, getAttributeValue(KEY_TITLE)), 0, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        finish();
        return builder;
    }
}
