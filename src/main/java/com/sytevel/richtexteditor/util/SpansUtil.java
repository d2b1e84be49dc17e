package com.sytevel.richtexteditor.util;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.sytevel.richtexteditor.span.BoldSpan;
import com.sytevel.richtexteditor.span.CustomTypefaceSpan;
import com.sytevel.richtexteditor.span.CustomUrlSpan;
import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.span.FontHighlightSpan;
import com.sytevel.richtexteditor.span.FontSizeSpan;
import com.sytevel.richtexteditor.span.ItalicSpan;
import com.sytevel.richtexteditor.span.MyUnderlineSpan;

/**
 * Keeps the editor's character styles from overlapping. Shaping cuts the styles crossing a range
 * at its bounds: the span object keeps the part inside the range, and new spans of the same style
 * cover the parts outside it.
 */
public class SpansUtil {

    /**
     * Cuts the note's character styles (bold, italic, underline, size, colour, highlight, font,
     * link) at start and end.
     */
    public static void shapeCharacterSpans(Editable text, int start, int end) {
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            if (copyOf(span) != null) {
                shapeSpan(text, span, start, end);
            }
        }
    }

    /**
     * Cuts bold, underline and italic at start and end.
     */
    public static void shapeBUISpans(Editable text, int start, int end) {
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            if (span instanceof BoldSpan || span instanceof MyUnderlineSpan || span instanceof ItalicSpan) {
                shapeSpan(text, span, start, end);
            }
        }
    }

    /**
     * Sets span over start..end. Other spans of its class lose their part inside the range, so
     * the text gets no second style of the kind there.
     */
    public static void setCharacterSpanAndShapeOther(Editable text, int start, int end, CharacterStyle span, int flag) {
        CharacterStyle[] others = start < end ? text.getSpans(start, end, span.getClass()) : new CharacterStyle[0];
        for (CharacterStyle other : others) {
            int otherStart = text.getSpanStart(other);
            int otherEnd = text.getSpanEnd(other);
            // Spans only touching the range keep their place.
            if (other == span || otherEnd <= start || otherStart >= end) {
                continue;
            }
            if (copyOf(other) != null) {
                shapeSpan(text, other, start, end);
                text.removeSpan(other);
            } else if (otherStart >= start && otherEnd <= end) {
                text.removeSpan(other);
            }
        }
        text.setSpan(span, start, end, flag);
    }

    /**
     * The parts of span before start and after end become new spans with the span's flags; the
     * span itself keeps only the part within start..end.
     */
    private static void shapeSpan(Editable text, CharacterStyle span, int start, int end) {
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        int flags = text.getSpanFlags(span);
        if (spanStart < start) {
            text.setSpan(copyOf(span), spanStart, start, flags);
        }
        if (spanEnd > end) {
            text.setSpan(copyOf(span), end, spanEnd, flags);
        }
        if (spanStart < start || spanEnd > end) {
            text.setSpan(span, Math.max(spanStart, start), Math.min(spanEnd, end), flags);
        }
    }

    /**
     * A new span with the same style, or null for spans that are not a note's character style.
     */
    private static CharacterStyle copyOf(CharacterStyle span) {
        if (span instanceof BoldSpan) {
            return new BoldSpan();
        } else if (span instanceof ItalicSpan) {
            return new ItalicSpan();
        } else if (span instanceof MyUnderlineSpan) {
            return new MyUnderlineSpan();
        } else if (span instanceof FontSizeSpan) {
            FontSizeSpan sizeSpan = (FontSizeSpan) span;
            return new FontSizeSpan(sizeSpan.getSize(), sizeSpan.getDip());
        } else if (span instanceof FontColorSpan) {
            return new FontColorSpan(((FontColorSpan) span).getForegroundColor());
        } else if (span instanceof FontHighlightSpan) {
            return new FontHighlightSpan(((FontHighlightSpan) span).getBackgroundColor());
        } else if (span instanceof CustomTypefaceSpan) {
            CustomTypefaceSpan typefaceSpan = (CustomTypefaceSpan) span;
            return new CustomTypefaceSpan(typefaceSpan.getFamily(), typefaceSpan.getTypeface());
        } else if (span instanceof CustomUrlSpan) {
            CustomUrlSpan urlSpan = (CustomUrlSpan) span;
            return new CustomUrlSpan(urlSpan.getURL(), urlSpan.getTitle());
        }
        return null;
    }
}
