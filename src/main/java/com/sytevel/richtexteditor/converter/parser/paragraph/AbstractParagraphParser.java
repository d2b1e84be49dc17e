package com.sytevel.richtexteditor.converter.parser.paragraph;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.converter.parser.AbstractParser;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;

import java.util.List;

/**
 * Base for block elements. A block starts on a new line in its parent's text.
 */
public abstract class AbstractParagraphParser extends AbstractParser {

    /**
     * Sets the style's character span over the whole text, if it has one and there is text.
     */
    protected void setCharSpan(SpannableStringBuilder builder, CssStyle style) {
        setCharSpan(builder, style, builder.length());
    }

    private void setCharSpan(SpannableStringBuilder builder, CssStyle style, int end) {
        CharacterStyle span = style.getAndroidCharacterSpan();
        if (span != null && end > 0) {
            builder.setSpan(span, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Ends the text with a line break, starts each of its paragraphs with the editor's invisible
     * symbol, sets the character styles over the text before the last line break, and the margin
     * and alignment styles over the whole. Lists come only from ul and ol.
     */
    protected void applyParagraphStyles(SpannableStringBuilder builder) {
        if (builder.length() == 0 || builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
        addParagraphSymbols(builder);
        List<CssStyle> styles = getCssStyles();
        if (styles == null) {
            return;
        }
        for (CssStyle style : styles) {
            setCharSpan(builder, style, builder.length() - 1);
            ParagraphStyle span = style.getAndroidParagraphSpan();
            if (span != null && !(span instanceof AbstractListSpan)) {
                builder.setSpan(span, 0, builder.length(), Spanned.SPAN_PARAGRAPH);
            }
        }
    }

    /**
     * Puts the invisible symbol at the start of every paragraph that does not start with it; the
     * editor keeps one there. HTML holds no symbols.
     */
    public static void addParagraphSymbols(SpannableStringBuilder builder) {
        int start = 0;
        while (start < builder.length()) {
            if (builder.charAt(start) != CustomEditText.INVISIBLE_SYMBOL) {
                builder.insert(start, String.valueOf(CustomEditText.INVISIBLE_SYMBOL));
            }
            int end = TextUtils.indexOf(builder, '\n', start);
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
    }

    /**
     * Starts a new line in the parent's text first, if it has text that does not end with one.
     */
    @Override
    protected void finish() {
        if (getParentParser() != null) {
            SpannableStringBuilder parent = getParentParser().getSpannableStringBuilder();
            if (parent.length() > 0 && parent.charAt(parent.length() - 1) != '\n') {
                parent.append('\n');
            }
        }
        super.finish();
    }
}
