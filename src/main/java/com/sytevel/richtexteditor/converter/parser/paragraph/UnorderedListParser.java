/*
 * Turns the content of an unordered list element into spanned text in which each paragraph carries
 * a list span. The list style and checkbox state are read once from the element's CSS styles and
 * applied to every paragraph. Circle or disc gives bullet spans with bullet marks, and image gives
 * checklist spans with check marks bound to them. Each paragraph's first leading margin is moved
 * onto its list span before the paragraph is appended to the reused builder.
 */
package com.sytevel.richtexteditor.converter.parser.paragraph;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.converter.style.CssStyleListCheckboxState;
import com.sytevel.richtexteditor.converter.style.CssStyleListType;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.marker.BulletMarkSpan;
import com.sytevel.richtexteditor.span.list.marker.CheckMarkSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;
import com.sytevel.richtexteditor.util.TextUtil;

import java.util.List;

public class UnorderedListParser extends AbstractListParser {

    @Override
    public boolean canHandle(HtmlElement htmlElement) {
        return htmlElement.equals(HtmlElement.UL);
    }

    @Override
    public Spanned parse() {
        SpannableStringBuilder ssb = getSpannableStringBuilder();
        clearInnerLists(ssb);

        Spanned[] stringArray = TextUtil.getParagraphs(ssb);
        List<CssStyle> cssStyles;
        String style;
        CssStyleListCheckboxState checkboxState;
        boolean isChecked = false;

        // The builder is emptied only after the paragraphs were taken from it, and it is then
        // reused to collect the output that is returned.
        ssb.clear();
        ssb.clearSpans();

        cssStyles = getCssStyles();
        // Circle is the default style, and if several list type or checkbox styles are present the
        // last of each wins. A checkbox value counts as checked when it is "on" in any case or
        // parses as true: "ON" or "true" give checked, while "off" or "yes" give unchecked.
        style = CssStyleListType.CssListStyles.CIRCLE.toString();
        if(cssStyles != null) {
            for (CssStyle css : cssStyles) {
                if(css instanceof CssStyleListType) {
                    style = css.getValue();
                } else if(css instanceof CssStyleListCheckboxState) {
                    checkboxState = (CssStyleListCheckboxState)css;
                    if(!Boolean.parseBoolean(checkboxState.getValue()) && !"on".equalsIgnoreCase(checkboxState.getValue())) {
                        isChecked = false;
                        continue;
                    }
                    isChecked = true;
                }
            }
        }

        for (Spanned paragraph : stringArray) {
            Spannable paragraphSpan = (Spannable) paragraph;
            AbstractListSpan span = createSpan(style, isChecked);
            // Only paragraphs that get a span are appended, so a style other than circle, disc or
            // image leaves the result empty.
            if(span != null) {
                ListMark mark;
                boolean ignoreMargin;
                LeadingMarginSpan[] marginSpans = paragraphSpan.getSpans(0, paragraph.length(), LeadingMarginSpan.class);
                if(marginSpans.length > 0) {
                    // Only the first leading margin span is used; its first-line margin is moved
                    // to the list span and the original is removed, so the list span alone carries
                    // it.
                    ignoreMargin = getIgnoreIndentAndSetFalse(marginSpans[0]);
                    span.setMargin(marginSpans[0].getLeadingMargin(true));
                    span.setIgnoreMargin(ignoreMargin);
                    paragraphSpan.removeSpan(marginSpans[0]);
                }
                paragraphSpan.setSpan(span, 0, paragraphSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The mark covers the character at index 1, so it is set only when the paragraph
                // has at least two characters; a one-character paragraph keeps its list span but
                // gets no mark.
                if (paragraphSpan.length() > 1) {
                    mark = createListMark(style, isChecked, span);
                    span.setMarkSpan(mark);
                    paragraphSpan.setSpan(mark, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssb.append(paragraphSpan);
            }
        }

        finish();
        return ssb;
    }

    private AbstractListSpan createSpan(String style, boolean isChecked) {
        AbstractListSpan span = null;
        if(CssStyleListType.CssListStyles.CIRCLE.toString().equals(style)
                || CssStyleListType.CssListStyles.DISC.toString().equals(style)) {
            span = new BulletListSpan();
        } else if(CssStyleListType.CssListStyles.IMAGE.toString().equals(style)) {
            CheckListSpan checkListSpan = new CheckListSpan();
            checkListSpan.setChecked(isChecked);
            span = checkListSpan;
        }
        return span;
    }

    /**
     * Uses the same style tests as createSpan, so for the image style the passed span is the
     * CheckListSpan built there and the cast holds; the check mark gets the same checked flag and
     * is linked to that span.
     */
    private ListMark createListMark(String style, boolean isChecked, AbstractListSpan abstractListSpan) {
        ListMark mark = null;
        if(CssStyleListType.CssListStyles.CIRCLE.toString().equals(style)
                || CssStyleListType.CssListStyles.DISC.toString().equals(style)) {
            mark = new BulletMarkSpan();
        } else if(CssStyleListType.CssListStyles.IMAGE.toString().equals(style)) {
            mark = new CheckMarkSpan(getAttachmentHandler().getContext());
            CheckMarkSpan checkMarkSpan = (CheckMarkSpan) mark;
            checkMarkSpan.setChecked(isChecked);
            checkMarkSpan.setCheckListSpan((CheckListSpan) abstractListSpan);
        }
        return mark;
    }
}
