/*
 * Rebuilds an ol's text as numbered list items that share one OrderingGroup. Inner lists are
 * cleared, the text is split into paragraphs, and the builder is emptied. Each paragraph then gets
 * an OrderedListSpan that joins the group, takes over the paragraph's first leading margin, and,
 * where the paragraph is long enough, puts its mark span on the second character. The paragraph is
 * then appended back in its original order.
 */
package com.sytevel.richtexteditor.converter.parser.paragraph;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.OrderingGroup;
import com.sytevel.richtexteditor.span.list.marker.OrderedMarkSpan;
import com.sytevel.richtexteditor.util.TextUtil;

/**
 * Turns the paragraphs of an ol into numbered items of one ordering group.
 */
public class OrderedListParser extends AbstractListParser {

    @Override
    public boolean canHandle(HtmlElement htmlElement) {
        return HtmlElement.OL.equals(htmlElement);
    }

    @Override
    public Spanned parse() {
        SpannableStringBuilder ssb = getSpannableStringBuilder();
        clearInnerLists(ssb);
        Spanned[] paragraphs = TextUtil.getParagraphs(ssb);
        // The paragraphs were taken before this point, so clearing the text and its spans lets the
        // loop rebuild the builder from them alone, with no earlier span left over.
        ssb.clear();
        ssb.clearSpans();

        OrderingGroup group = new OrderingGroup();
        for (Spanned paragraph : paragraphs) {
            Spannable paragraphSpan = (Spannable) paragraph;
            OrderedListSpan span = new OrderedListSpan();
            span.setOrderingGroup(group);
            // Each span joins the group before its order is asked for at the mark step, and the
            // spans join in the order the paragraphs come.
            group.addListParagraph(span);

            // As in the unordered list, the first leading margin moves onto the list span.
            LeadingMarginSpan[] marginSpans = paragraphSpan.getSpans(0, paragraph.length(), LeadingMarginSpan.class);
            if (marginSpans.length > 0) {
                // The ignore flag is read by getIgnoreIndentAndSetFalse before getLeadingMargin is
                // called, and that flag is then handed to the list span along with the width.
                boolean ignoreMargin = getIgnoreIndentAndSetFalse(marginSpans[0]);
                span.setMargin(marginSpans[0].getLeadingMargin(true));
                span.setIgnoreMargin(ignoreMargin);
                paragraphSpan.removeSpan(marginSpans[0]);
            }
            paragraphSpan.setSpan(span, 0, paragraphSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The mark goes on index 1, the second of the two invisible symbols that
            // ListItemParser puts at the start of an item, so a paragraph of length 1 gets no mark
            // at all.
            if (paragraphSpan.length() > 1) {
                OrderedMarkSpan mark = new OrderedMarkSpan(group.getOrder(span));
                span.setMarkSpan(mark);
                paragraphSpan.setSpan(mark, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ssb.append(paragraphSpan);
        }

        finish();
        return ssb;
    }
}
