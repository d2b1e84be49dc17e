package com.sytevel.richtexteditor.converter.parser.paragraph;

import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;

import com.sytevel.richtexteditor.span.MyLeadingMarginSpan;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;

/**
 * Base for ul and ol. A list gives every paragraph of its text one list span of its own kind.
 */
public abstract class AbstractListParser extends AbstractParagraphParser {

    /**
     * Removes the list spans and marks of lists nested in this one, so their items become items
     * of this list.
     */
    protected void clearInnerLists(SpannableStringBuilder builder) {
        for (AbstractListSpan span : builder.getSpans(0, builder.length(), AbstractListSpan.class)) {
            builder.removeSpan(span);
        }
        for (ListMark mark : builder.getSpans(0, builder.length(), ListMark.class)) {
            builder.removeSpan(mark);
        }
    }

    /**
     * Returns whether the margin span was set to ignore its margin, and clears that, so that
     * getLeadingMargin gives the full margin to hand on to the list span.
     */
    protected boolean getIgnoreIndentAndSetFalse(LeadingMarginSpan span) {
        if (span instanceof MyLeadingMarginSpan) {
            MyLeadingMarginSpan marginSpan = (MyLeadingMarginSpan) span;
            boolean ignoreMargin = marginSpan.isIgnoreMargin();
            marginSpan.setIgnoreMargin(false);
            return ignoreMargin;
        }
        return false;
    }
}
