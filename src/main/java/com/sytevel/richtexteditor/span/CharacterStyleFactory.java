package com.sytevel.richtexteditor.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.OrderingGroup;

/**
 * Creates the editor's spans: the start of an empty note, copies of paragraph spans and fresh
 * spans of a given class.
 */
public class CharacterStyleFactory {

    /**
     * An empty note is one paragraph holding only its invisible symbol, aligned left, with the
     * default size growing over the text typed after it.
     */
    public static Spanned prepareEmptySpannable(int fontSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(CustomEditText.INVISIBLE_SYMBOL));
        builder.setSpan(new AlignmentSpan(TextAlignment.LEFT), 0, builder.length(), Spanned.SPAN_PARAGRAPH);
        builder.setSpan(new FontSizeSpan(fontSize, true), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * A new span of the same kind and settings, not attached to any text. List spans get their
     * margin and ignore-margin state, a check list item also its checked state. Spans of other
     * kinds are made through createSpanByClass.
     */
    public static ParagraphStyle cloneParagraphSpan(ParagraphStyle span) {
        if (span instanceof android.text.style.AlignmentSpan) {
            TextAlignment alignment = TextAlignment.fromLayoutAlignment(
                    ((android.text.style.AlignmentSpan) span).getAlignment());
            return new AlignmentSpan(alignment);
        }
        if (span instanceof MyLeadingMarginSpan) {
            MyLeadingMarginSpan marginSpan = (MyLeadingMarginSpan) span;
            boolean ignoreMargin = marginSpan.isIgnoreMargin();
            marginSpan.setIgnoreMargin(false);
            MyLeadingMarginSpan clone = new MyLeadingMarginSpan(marginSpan.getLeadingMargin(true));
            marginSpan.setIgnoreMargin(ignoreMargin);
            clone.setIgnoreMargin(ignoreMargin);
            return clone;
        }
        ParagraphStyle clone = (ParagraphStyle) createSpanByClass(span.getClass());
        if (span instanceof AbstractListSpan && clone instanceof AbstractListSpan) {
            AbstractListSpan listSpan = (AbstractListSpan) span;
            AbstractListSpan listClone = (AbstractListSpan) clone;
            listClone.setMargin(listSpan.getCustomMargin());
            listClone.setIgnoreMargin(listSpan.isIgnoreMargin());
            if (span instanceof CheckListSpan) {
                ((CheckListSpan) clone).setChecked(((CheckListSpan) span).isChecked());
            }
        }
        return clone;
    }

    /**
     * A new span of the class with its default settings: left alignment, no indent, a new ordered
     * list of its own. Returns null for a class that can't be made without arguments.
     */
    public static Object createSpanByClass(Class clazz) {
        if (AlignmentSpan.class.equals(clazz)) {
            return new AlignmentSpan(TextAlignment.LEFT);
        }
        if (MyLeadingMarginSpan.class.equals(clazz)) {
            return new MyLeadingMarginSpan(0);
        }
        if (OrderedListSpan.class.equals(clazz)) {
            OrderedListSpan listSpan = new OrderedListSpan();
            OrderingGroup group = new OrderingGroup();
            group.addListParagraph(listSpan);
            listSpan.setOrderingGroup(group);
            return listSpan;
        }
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
