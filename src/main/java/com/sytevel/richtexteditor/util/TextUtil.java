package com.sytevel.richtexteditor.util;

import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;

import com.commonsware.cwac.richedit.AbstractListEffect;
import com.commonsware.cwac.richedit.AlignEffect;
import com.commonsware.cwac.richedit.BaseEffect;
import com.commonsware.cwac.richedit.CharacterEffect;
import com.commonsware.cwac.richedit.EffectController;
import com.commonsware.cwac.richedit.model.ListDataContainer;
import com.zaltelix.SpanContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.CharacterStyleFactory;
import com.sytevel.richtexteditor.span.MyLeadingMarginSpan;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;
import com.sytevel.richtexteditor.span.type.CustomSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Text and span helpers of the editor. A paragraph ends after its '\n' and starts with the
 * invisible symbol; a list paragraph starts with two, the second one carrying the list mark.
 */
public class TextUtil {

    /**
     * {start, end} of the span; both are -1 when the span is not in the text.
     */
    public static int[] getSpanRange(Spanned text, Object span) {
        return new int[]{text.getSpanStart(span), text.getSpanEnd(span)};
    }

    /**
     * True when start..end is a non-empty range inside the text.
     */
    public static boolean validateRange(CharSequence text, int start, int end) {
        return text != null && start >= 0 && start < end && end <= text.length();
    }

    /**
     * The paragraphs as separate copies that keep their spans. Each holds its '\n', so appending
     * them gives the text back.
     */
    public static Spanned[] getParagraphs(SpannableStringBuilder text) {
        List<Spanned> paragraphs = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            int end = TextUtils.indexOf(text, '\n', start);
            end = end == -1 ? text.length() : end + 1;
            paragraphs.add(new SpannableStringBuilder(text, start, end));
            start = end;
        }
        return paragraphs.toArray(new Spanned[paragraphs.size()]);
    }

    /**
     * Start of the paragraph holding position. A '\n' belongs to the paragraph it ends.
     */
    public static int seekStartParagraph(CharSequence text, int position) {
        int pos = Math.min(Math.max(position, 0), text.length());
        while (pos > 0 && text.charAt(pos - 1) != '\n') {
            pos--;
        }
        return pos;
    }

    /**
     * End of the paragraph holding position: just past its '\n', or the text length.
     */
    public static int seekEndParagraph(CharSequence text, int position) {
        int pos = Math.min(Math.max(position, 0), text.length());
        while (pos < text.length() && text.charAt(pos) != '\n') {
            pos++;
        }
        return pos < text.length() ? pos + 1 : pos;
    }

    /**
     * Puts the symbol at the start of the paragraph start..end unless it is there. With
     * isLeftInsert false the symbol is the second one of a list paragraph: it goes right after
     * the paragraph's own symbol, unless that place holds one already. Returns true when a symbol
     * was inserted, which moves everything after it by one.
     */
    public static boolean addSymbol(char symbol, Editable text, int start, int end, boolean isLeftInsert) {
        if (start < 0 || start > text.length() || end < start) {
            return false;
        }
        int position = start;
        if (!isLeftInsert && position < text.length() && text.charAt(position) == symbol) {
            position++;
        }
        if (position < text.length() && text.charAt(position) == symbol) {
            return false;
        }
        text.insert(position, String.valueOf(symbol));
        return true;
    }

    /**
     * Walks from position by step while the character there is the invisible symbol.
     */
    public static int getNearIndexWithoutInvisibleSymbols(CharSequence text, int position, int step) {
        int i = position;
        while (i >= 0 && i < text.length() && text.charAt(i) == CustomEditText.INVISIBLE_SYMBOL) {
            i += step;
        }
        return i;
    }

    /**
     * Turns the indent of the paragraphs of start..end (plain margins and lists) off or back on.
     * A centred paragraph has no indent, but keeps it for when it is aligned again.
     */
    public static void ignoreMargin(Spannable text, int start, int end, boolean ignore) {
        int[][] paragraphs = SelectionUtil.findParagraphsForSpanning(start, end, text);
        if (paragraphs == null) {
            return;
        }
        for (int[] paragraph : paragraphs) {
            LeadingMarginSpan[] spans = text.getSpans(paragraph[0], paragraph[1], LeadingMarginSpan.class);
            for (LeadingMarginSpan span : spans) {
                if (span instanceof MyLeadingMarginSpan) {
                    ((MyLeadingMarginSpan) span).setIgnoreMargin(ignore);
                } else if (span instanceof AbstractListSpan) {
                    ((AbstractListSpan) span).setIgnoreMargin(ignore);
                }
            }
        }
    }

    /**
     * Copies the note styles of src start..end to dst from dstOffset, cut to the range. Paragraph
     * spans are copied as new spans, so later edits of the note leave the copy alone. List marks
     * are not copied: pasting a list makes new ones.
     */
    public static void copySpans(Spanned src, int start, int end, Spannable dst, int dstOffset, CustomEditText editText) {
        Object[] spans = src.getSpans(start, end, Object.class);
        for (Object span : spans) {
            Object copy;
            if (span instanceof ParagraphStyle) {
                copy = CharacterStyleFactory.cloneParagraphSpan((ParagraphStyle) span);
            } else if (span instanceof CharacterStyle && span instanceof CustomSpan && !(span instanceof ListMark)) {
                copy = span;
            } else {
                continue;
            }
            int spanStart = Math.max(src.getSpanStart(span), start);
            int spanEnd = Math.min(src.getSpanEnd(span), end);
            if (copy == null || spanStart >= spanEnd) {
                continue;
            }
            int flags = src.getSpanFlags(span);
            int dstStart = dstOffset + spanStart - start;
            int dstEnd = dstOffset + spanEnd - start;
            try {
                dst.setSpan(copy, dstStart, dstEnd, flags);
            } catch (RuntimeException e) {
                // A paragraph span cut inside a paragraph can't keep the paragraph flag.
                dst.setSpan(copy, dstStart, dstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Applies the styles of src start..end to the text pasted into dst at dstOffset, each through
     * its editor effect, so the pasted text gets new spans, list marks and listeners. Character
     * styles go first; paragraph styles follow from the last to the first, because a list may add
     * an invisible symbol that moves the text after it.
     */
    public static void pasteSpans(Spanned src, int start, int end, Editable dst, int dstOffset, CustomEditText editText) {
        EffectController effectController = new EffectController();
        List<SpanContainer> characterSpans = new ArrayList<>();
        List<SpanContainer> paragraphSpans = new ArrayList<>();
        for (Object span : src.getSpans(start, end, Object.class)) {
            int spanStart = Math.max(src.getSpanStart(span), start);
            int spanEnd = Math.min(src.getSpanEnd(span), end);
            if (spanStart >= spanEnd) {
                continue;
            }
            SpanContainer container = new SpanContainer(dstOffset + spanStart - start, dstOffset + spanEnd - start, span);
            if (span instanceof ParagraphStyle) {
                paragraphSpans.add(container);
            } else {
                characterSpans.add(container);
            }
        }
        sortStyleListForStartIndex(paragraphSpans);
        Collections.reverse(paragraphSpans);
        characterSpans.addAll(paragraphSpans);
        for (SpanContainer container : characterSpans) {
            BaseEffect effect = effectController.getEffectByObject(container.getStyle(), editText);
            if (effect == null) {
                continue;
            }
            effect.pasteToSelection(editText, dst, container.getStart(), container.getEnd(),
                    getEffectParameter(effect, container.getStyle()));
        }
    }

    private static Object getEffectParameter(BaseEffect effect, Object span) {
        if (effect instanceof CharacterEffect) {
            return ((CharacterEffect) effect).getSpanParameter(span);
        }
        if (effect instanceof AlignEffect) {
            Layout.Alignment alignment = ((AlignmentSpan) span).getAlignment();
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                return CustomEditText.ALIGNMENT_CENTER;
            }
            return alignment == Layout.Alignment.ALIGN_OPPOSITE
                    ? CustomEditText.ALIGNMENT_RIGHT : CustomEditText.ALIGNMENT_LEFT;
        }
        if (effect instanceof AbstractListEffect) {
            ListDataContainer container = new ListDataContainer();
            container.margin = ((AbstractListSpan) span).getCustomMargin();
            container.isBoolean = span instanceof CheckListSpan && ((CheckListSpan) span).isChecked();
            return container;
        }
        return null;
    }

    public static void sortStyleListForStartIndex(List<SpanContainer> spans) {
        Collections.sort(spans, new Comparator<SpanContainer>() {
            @Override
            public int compare(SpanContainer lhs, SpanContainer rhs) {
                return lhs.getStart() - rhs.getStart();
            }
        });
    }

    /**
     * "#RRGGBB" of the colour; the alpha is dropped.
     */
    public static String toHtmlColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
