package com.sytevel.richtexteditor.converter.parser.paragraph;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.editor.CustomEditText;

/**
 * An li: a paragraph that starts with the two invisible symbols the editor keeps at the start of
 * a list item, its own and the one the list parser puts the item's mark on.
 */
public class ListItemParser extends AbstractParagraphParser {

    @Override
    public boolean canHandle(HtmlElement element) {
        return HtmlElement.LI.equals(element);
    }

    @Override
    public Spanned parse() {
        SpannableStringBuilder builder = getSpannableStringBuilder();
        int symbols = 0;
        while (symbols < 2 && symbols < builder.length()
                && builder.charAt(symbols) == CustomEditText.INVISIBLE_SYMBOL) {
            symbols++;
        }
        for (; symbols < 2; symbols++) {
            builder.insert(0, String.valueOf(CustomEditText.INVISIBLE_SYMBOL));
        }
        applyParagraphStyles(builder);
        finish();
        return builder;
    }
}
