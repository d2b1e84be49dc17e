/*
 * Works out which formatting applies at a caret or selection in a Spanned text and announces it as
 * local broadcasts. checkSpanStates cleans up the range, sends a clear action, then walks every
 * span it finds in that range and sends one action per style. Bold, italic and underline are
 * checked with isBUISpanInAction, caret colours with getActualColor, and alignment per paragraph
 * with getAlignInts. Every message goes through sendStyleStateBroadcast, which can attach an int,
 * an int array or a string under EXTRA_SPAN_VALUE. Font sizes in a selection are gathered during
 * the loop and sent once at the end.
 */
package com.sytevel.richtexteditor.span;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltelix.SpanContainer;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.util.SelectionUtil;
import com.sytevel.richtexteditor.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SpanStateBroadcaster {
    /**
     * Each action name is prefixed with this class's fully qualified name, so receivers register
     * for these exact strings.
     */
    public static final String ACTION_CLEAR_STATE = SpanStateBroadcaster.class.getName() + ".ACTION_CLEAR_STATE";
    public static final String ACTION_BOLD_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_BOLD_ACTIVE";
    public static final String ACTION_ITALIC_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_ITALIC_ACTIVE";
    public static final String ACTION_UNDERLINED_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_UNDERLINED_ACTIVE";
    public static final String ACTION_FONT_SIZE_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_FONT_SIZE_ACTIVE";
    public static final String ACTION_FONT_FACE_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_FONT_FACE_ACTIVE";
    public static final String ACTION_FONT_COLOR_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_FONT_COLOR_ACTIVE";
    public static final String ACTION_HIGHLIGHT_COLOR_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_HIGHLIGHT_COLOR_ACTIVE";
    public static final String ACTION_ALIGNMENT_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_ALIGNMENT_ACTIVE";
    public static final String ACTION_LIST_CHECKBOXES_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_LIST_CHECKBOXES_ACTIVE";
    public static final String ACTION_LIST_ORDERED_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_LIST_ORDERED_ACTIVE";
    public static final String ACTION_LIST_BULLET_ACTIVE = SpanStateBroadcaster.class.getName() + ".ACTION_LIST_BULLET_ACTIVE";

    /**
     * Single extra key for every action; its type depends on the action: int for colours, int[]
     * for alignment, String for font face and size.
     */
    public static final String EXTRA_SPAN_VALUE = SpanStateBroadcaster.class.getName() + ".EXTRA_SPAN_VALUE";

    /**
     * Accepted by getActualColor as a second flag value, besides Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
     * for a colour span that carries on at its end.
     */
    private static final int SPAN_EXCLUSIVE_INCLUSIVE_END_AT_START = 16418;

    /**
     * Silently does nothing when text or context is null, so callers may pass these straight from
     * a view.
     */
    public static void checkSpanStates(Context context, Spanned text, int start, int end) {
        if (text == null || context == null) {
            return;
        }
        // Out-of-range bounds are clamped rather than rejected; for a text of length 10, start 15
        // becomes 0 and end -1 becomes 10.
        if (start > text.length() || start < 0) {
            start = 0;
        }
        if (end > text.length() || end < 0) {
            end = text.length();
        }
        // A backwards selection is put in order, so start 7 and end 3 are checked as 3..7.
        if (end < start) {
            int tmp = end;
            end = start;
            start = tmp;
        }
        // Sent before any state action so receivers can reset everything and then switch on only
        // what follows.
        sendStyleStateBroadcast(context, ACTION_CLEAR_STATE, null);
        // With start == end this also returns spans that merely touch the caret, which is why the
        // checks below look at span edges and flags.
        Object[] spans = text.getSpans(start, end, Object.class);
        Map<Class<?>, Object> activeSpans = new HashMap<>();
        boolean isFontSizeActive = false;
        // Start values for the selection min/max scan; the first FontSizeSpan seen replaces both.
        int minFontSize = 1000;
        int maxFontSize = -1;
        boolean isForegroundColorActive = false;
        boolean isBackgroundColorActive = false;
        boolean isAlignmentActive = false;

        for (Object span : spans) {
            // Sent for every TypefaceSpan in the range, with no edge check, so several face
            // broadcasts can arrive for one call.
            if (span instanceof TypefaceSpan) {
                sendStyleStateBroadcast(context, ACTION_FONT_FACE_ACTIVE, ((TypefaceSpan) span).getFamily());
            }

            if (span instanceof ItalicSpan) {
                if (isBUISpanInAction(span, text, start, end)) {
                    sendStyleStateBroadcast(context, ACTION_ITALIC_ACTIVE, null);
                    activeSpans.put(span.getClass(), true);
                }
            }

            if (span instanceof BoldSpan) {
                if (isBUISpanInAction(span, text, start, end)) {
                    sendStyleStateBroadcast(context, ACTION_BOLD_ACTIVE, null);
                    activeSpans.put(span.getClass(), true);
                }
            }

            // A plain StyleSpan counts only when its style is exactly ITALIC or BOLD; a
            // BOLD_ITALIC style matches neither branch.
            if (span instanceof StyleSpan) {
                if (((StyleSpan) span).getStyle() == Typeface.ITALIC) {
                    if (isBUISpanInAction(span, text, start, end)) {
                        sendStyleStateBroadcast(context, ACTION_ITALIC_ACTIVE, null);
                        activeSpans.put(span.getClass(), true);
                    }
                } else if (((StyleSpan) span).getStyle() == Typeface.BOLD) {
                    if (isBUISpanInAction(span, text, start, end)) {
                        sendStyleStateBroadcast(context, ACTION_BOLD_ACTIVE, null);
                        activeSpans.put(span.getClass(), true);
                    }
                }
            }

            if (span instanceof BoldSpan) {
                if (isBUISpanInAction(span, text, start, end)) {
                    sendStyleStateBroadcast(context, ACTION_BOLD_ACTIVE, null);
                    activeSpans.put(span.getClass(), true);
                }
            }

            if (span instanceof MyUnderlineSpan) {
                if (isBUISpanInAction(span, text, start, end)) {
                    sendStyleStateBroadcast(context, ACTION_UNDERLINED_ACTIVE, null);
                    activeSpans.put(span.getClass(), true);
                }
            }

            // At a caret each size is sent right away; in a selection sizes feed the min/max sent
            // after the loop.
            if (span instanceof FontSizeSpan) {
                int size = ((FontSizeSpan) span).getSize();
                if (start == end) {
                    sendStyleStateBroadcast(context, ACTION_FONT_SIZE_ACTIVE, "" + size);
                    activeSpans.put(span.getClass(), size);
                } else {
                    // Example: spans of size 12, 18 and 12 give min 12 and max 18, later sent as
                    // "12 - 18".
                    minFontSize = size < minFontSize ? size : minFontSize;
                    maxFontSize = size > maxFontSize ? size : maxFontSize;
                    isFontSizeActive = true;
                }
            }

            // Handled once per call; isForegroundColorActive stops any later FontColorSpan in the
            // loop from sending again.
            if (span instanceof FontColorSpan) {
                if (!isForegroundColorActive) {
                    if (start != end) {
                        // In a selection the colour comes from the first FontColorSpan over the
                        // selection's first character, not from the span the loop is on.
                        FontColorSpan[] foreSpans = text.getSpans(start, start + 1, FontColorSpan.class);
                        if (foreSpans.length != 0) {
                            int foregroundColor = foreSpans[0].getForegroundColor();
                            sendStyleStateBroadcast(context, ACTION_FONT_COLOR_ACTIVE, foregroundColor);
                            activeSpans.put(span.getClass(), foregroundColor);
                        }
                    } else {
                        // At a caret, getActualColor may swap in the colour of a span ending at
                        // the caret that grows on typing.
                        int color = getActualColor(text, span, start);
                        sendStyleStateBroadcast(context, ACTION_FONT_COLOR_ACTIVE, color);
                        activeSpans.put(span.getClass(), color);
                    }
                    // Set even when no colour span covers the first character, so later colour
                    // spans in the loop are not tried.
                    isForegroundColorActive = true;
                }
            }

            // Same scheme as the font colour above, but using the background colour of
            // FontHighlightSpan.
            if (span instanceof FontHighlightSpan) {
                if (!isBackgroundColorActive) {
                    if (start != end) {
                        FontHighlightSpan[] backSpans = text.getSpans(start, start + 1, FontHighlightSpan.class);
                        if (backSpans.length != 0) {
                            int backgroundColor = backSpans[0].getBackgroundColor();
                            sendStyleStateBroadcast(context, ACTION_HIGHLIGHT_COLOR_ACTIVE, backgroundColor);
                            activeSpans.put(span.getClass(), true);
                        }
                    } else {
                        int actualColor = getActualColor(text, span, start);
                        sendStyleStateBroadcast(context, ACTION_HIGHLIGHT_COLOR_ACTIVE, actualColor);
                        activeSpans.put(span.getClass(), true);
                    }
                    isBackgroundColorActive = true;
                }
            }

            // Sent once, with one int per paragraph touched by the range, however many alignment
            // spans are found.
            if (span instanceof AlignmentSpan) {
                if (!isAlignmentActive) {
                    int[] alignInts = getAlignInts(text, start, end);
                    sendStyleStateBroadcast(context, ACTION_ALIGNMENT_ACTIVE, alignInts);
                    activeSpans.put(span.getClass(), true);
                    isAlignmentActive = true;
                }
            }

            // List actions are sent for every list span returned, with no check of the span's
            // edges against the range.
            if (span instanceof CheckListSpan) {
                sendStyleStateBroadcast(context, ACTION_LIST_CHECKBOXES_ACTIVE, null);
                activeSpans.put(span.getClass(), true);
            }

            if (span instanceof BulletListSpan) {
                sendStyleStateBroadcast(context, ACTION_LIST_BULLET_ACTIVE, null);
                activeSpans.put(span.getClass(), true);
            }

            if (span instanceof OrderedListSpan) {
                sendStyleStateBroadcast(context, ACTION_LIST_ORDERED_ACTIVE, null);
                activeSpans.put(span.getClass(), true);
            }

        }

        // Only reached for a non-empty selection; a single size is sent as "14", a mix as "12 -
        // 18".
        if (isFontSizeActive) {
            String fontSizeText;
            if (minFontSize == maxFontSize) {
                fontSizeText = "" + minFontSize;
            } else {
                fontSizeText = minFontSize + " - " + maxFontSize;
            }
            sendStyleStateBroadcast(context, ACTION_FONT_SIZE_ACTIVE, fontSizeText);
        }
    }

    /**
     * Starts from the colour of the given span, then looks at spans of the same class touching
     * start. A span ending exactly at start with one of the two accepted flags overrides it, and
     * the last such span wins. Example: caret at 5, red span [0,5) with SPAN_EXCLUSIVE_INCLUSIVE,
     * blue span [5,9): called with the blue span it returns red, the colour typed text would get.
     */
    private static int getActualColor(Spanned text, Object span, int start) {
        Object[] spans = text.getSpans(start, start, span.getClass());
        int color = getColor(span);
        if (spans.length != 0) {
            for (Object oneSpan : spans) {
                if (text.getSpanEnd(oneSpan) == start) {
                    if (text.getSpanFlags(oneSpan) == Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            || text.getSpanFlags(oneSpan) == SPAN_EXCLUSIVE_INCLUSIVE_END_AT_START) {
                        color = getColor(oneSpan);
                    }
                }
            }
        }
        return color;
    }

    /**
     * Returns 0 for any span that is neither a highlight nor a font colour span.
     */
    private static int getColor(Object span) {
        return (span instanceof FontHighlightSpan)
                ? ((FontHighlightSpan) span).getBackgroundColor() :
                ((span instanceof FontColorSpan)
                        ? ((FontColorSpan) span).getForegroundColor()
                        : 0);
    }

    // Alignment per paragraph: 0 = normal, 1 = center, 2 = opposite
    private static int[] getAlignInts(Spanned text, int start, int end) {
        // Each entry is a paragraph's start and end; the result has one slot per entry.
        int[][] paragraphIndexs = SelectionUtil.findParagraphsForSpanning(start, end, text);
        int[] alignInts = new int[paragraphIndexs.length];
        for (int f = 0; f < paragraphIndexs.length; f++) {
            // Only the first AlignmentSpan found in a paragraph is used; with none the paragraph
            // counts as normal. Example: a centred paragraph followed by a plain one gives [1, 0].
            AlignmentSpan[] alignSpans = text.getSpans(paragraphIndexs[f][0], paragraphIndexs[f][1], AlignmentSpan.class);
            if (alignSpans.length == 0) {
                alignInts[f] = 0;
            } else {
                // A null alignment and any value other than centre or opposite both map to 0.
                Layout.Alignment layoutAlignment = alignSpans[0].getAlignment();
                int alignment;
                if (layoutAlignment != null) {
                    switch (layoutAlignment) {
                        case ALIGN_CENTER:
                            alignment = 1;
                            break;
                        case ALIGN_OPPOSITE:
                            alignment = 2;
                            break;
                        default:
                            alignment = 0;
                            break;
                    }
                } else {
                    alignment = 0;
                }
                alignInts[f] = alignment;
            }
        }
        return alignInts;
    }

    private static List<SpanContainer> getSortAlignSpansConteiner(Spanned text, int start, int end) {
        AlignmentSpan[] alignmentSpans = text.getSpans(start, end, AlignmentSpan.class);
        List<SpanContainer> spans = new ArrayList<>();
        for (int f = 0; f < alignmentSpans.length; f++) {
            spans.add(new SpanContainer(text.getSpanStart(alignmentSpans[f]),
                    text.getSpanEnd(alignmentSpans[f]),
                    alignmentSpans[f]));
        }
        TextUtil.sortStyleListForStartIndex(spans);
        return spans;
    }

    /**
     * Decides whether a bold, italic or underline span really applies at the range, since getSpans
     * also returns spans that only touch it.
     */
    private static boolean isBUISpanInAction(Object span, Spanned text, int start, int end) {
        int spanFlags = text.getSpanFlags(span);
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        // For a selection only the first character matters: span [2,5) applies to 4..8 (2 <= 4 <
        // 5) but not to 1..4.
        if (start != end) {
            return (spanStart <= start && start < spanEnd);
        } else {
            // At a caret a span does not apply at its end unless the flags make it grow there, and
            // at its start only when it is exclusive at both ends. Example with span [2,5):
            // exclusive-exclusive gives false at 2 and 5 and true at 3; inclusive-exclusive gives
            // true at 2 and false at 5.
            return !(spanEnd == start && (spanFlags == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE || spanFlags == Spanned.SPAN_INCLUSIVE_EXCLUSIVE))
                    && !(spanStart == start && spanFlags == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A null value, or a type other than int[], Integer or String, sends the action with no extra.
     */
    public static void sendStyleStateBroadcast(Context context, String action, Object value) {
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(action);
        if (value != null) {
            // Not part of the chain below; an int[] matches neither of the next two checks, so
            // only one extra is ever put.
            if (value instanceof int[]) {
                intent.putExtra(EXTRA_SPAN_VALUE, (int[]) value);
            }
            if (value instanceof Integer) {
                intent.putExtra(EXTRA_SPAN_VALUE, ((Integer) value).intValue());
            } else if (value instanceof String) {
                intent.putExtra(EXTRA_SPAN_VALUE, (String) value);
            }
        }
        broadcaster.sendBroadcast(intent);
    }
}
