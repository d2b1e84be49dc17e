/*
 * Turns paragraph-level spans into CSS styles and creates the paragraph-level class that fits an
 * element. List spans give a two-slot array: a list style, plus a text margin when the span's
 * custom margin is positive. Alignment and leading-margin spans give one slot, and anything else
 * gives null. After parsing, the first slot is cleared when its style has no value, so callers
 * must handle null arrays and null entries.
 */
package com.sytevel.richtexteditor.converter.creator;

import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.cssclass.CssClassCheckList;
import com.sytevel.richtexteditor.converter.cssclass.CssClassDiv;
import com.sytevel.richtexteditor.converter.cssclass.CssClassListItem;
import com.sytevel.richtexteditor.converter.cssclass.CssClassOrderedList;
import com.sytevel.richtexteditor.converter.cssclass.CssClassParagraph;
import com.sytevel.richtexteditor.converter.cssclass.CssClassUnorderedList;
import com.sytevel.richtexteditor.converter.style.ComplexCssChecklistStyle;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.converter.style.CssStyleListType;
import com.sytevel.richtexteditor.converter.style.CssStyleMargin;
import com.sytevel.richtexteditor.converter.style.CssStyleNumberedListType;
import com.sytevel.richtexteditor.converter.style.CssStyleTextAlign;
import com.sytevel.richtexteditor.converter.style.CssStyleTextMargin;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.OrderingGroup;

/**
 * This CssClassCreator handles all conversions between classes that are used to define properties
 * of paragraphs and {@link com.sytevel.richtexteditor.converter.cssclass.CssClassParagraph}s. This includes
 * things like lists, alignment and etc.
 */
public class ParagraphStyleCreator extends CssClassCreator<ParagraphStyle> {

    @Override
    public CssClass create(HtmlElement element, String className) {
        // Switching on a null element throws a NullPointerException. Elements not listed, such as
        // SPAN, fall to the default and return null.
        switch (element) {
            case P:
                return new CssClassParagraph(className);
            case UL:
                return new CssClassUnorderedList(className);
            case ULC:
                return new CssClassCheckList(className);
            case OL:
                return new CssClassOrderedList(className);
            case LI:
                return new CssClassListItem(className);
            case DIV:
                return new CssClassDiv(className);
            default:
                break;
        }
        return null;
    }

    @Override
    public CssStyle[] create(ParagraphStyle paraStyle) {
        final CssStyle[] cssStyles;

        // identify class
        if (paraStyle instanceof CheckListSpan) {
            // The checklist, bullet and ordered list checks come before the alignment and margin
            // checks. The first match wins, so a span that is both a list span and a
            // LeadingMarginSpan is handled as a list.
            cssStyles = new CssStyle[2];
            cssStyles[0] = new ComplexCssChecklistStyle();
            addMargin(cssStyles, paraStyle);
        } else if (paraStyle instanceof BulletListSpan) {
            cssStyles = new CssStyle[2];
            cssStyles[0] = new CssStyleListType();
            addMargin(cssStyles, paraStyle);
        } else if (paraStyle instanceof OrderedListSpan) {
            cssStyles = new CssStyle[2];
            cssStyles[0] = new CssStyleNumberedListType();
            // The ordering group is set before parseSpan runs, so it is already on the style when
            // the value is parsed.
            OrderingGroup group = ((OrderedListSpan) paraStyle).getOrderingGroup();
            ((CssStyleNumberedListType) cssStyles[0]).setOrderingGroup(group);
            addMargin(cssStyles, paraStyle);
        } else if (paraStyle instanceof AlignmentSpan) {
            cssStyles = new CssStyle[1];
            cssStyles[0] = new CssStyleTextAlign();
        } else if (paraStyle instanceof LeadingMarginSpan) {
            cssStyles = new CssStyle[1];
            cssStyles[0] = new CssStyleMargin();
        } else {
            cssStyles = null;
        }

        // set value
        if (cssStyles != null) {
            // Only slot 0 is parsed here, because slot 1 was already filled in addMargin. If slot
            // 0 ends up with no value it is dropped but slot 1 stays. A list span with no list
            // value and a margin of 24 gives [null, margin 24].
            cssStyles[0].parseSpan(paraStyle);
            if (cssStyles[0].getValue() == null) {
                cssStyles[0] = null;
            }
        }

        return cssStyles;
    }

    private void addMargin(CssStyle[] cssStyles, ParagraphStyle paraStyle) {
        CssStyleTextMargin style = new CssStyleTextMargin();
        // The cast expects an AbstractListSpan and is reached only from the three list branches. A
        // margin of 0 or less leaves slot 1 null, so margin 0 gives [listStyle, null].
        int margin = ((AbstractListSpan) paraStyle).getCustomMargin();
        if (margin > 0) {
            style.setValue(margin);
            cssStyles[1] = style;
        }
    }
}
