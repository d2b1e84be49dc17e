/*
 * Base for inline styles applied over a range. applyToSelection and pasteToSelection settle the
 * range, remove same-class spans lying wholly inside it and split spans that reach past it. They
 * then attach one new span built by createNewSpan from the value. Subclasses supply createNewSpan
 * and getSpanParameter, so split pieces can be rebuilt with their old value. clazz drives every
 * span lookup, so it must match the type createNewSpan returns.
 */
package com.commonsware.cwac.richedit;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.StyleSpan;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.util.SelectionUtil;
import com.sytevel.richtexteditor.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class CharacterEffect<T, J> extends BaseEffect<J> {
    protected Class<T> clazz;
    protected Class<J> paramClazz;

    public CharacterEffect(Class<T> clazz, Class<J> paramClazz) {
        this.clazz = clazz;
        this.paramClazz = paramClazz;
    }

    @Override
    public void applyToSelection(CustomEditText editor, J val) {
        Editable text = editor.getEditableText();
        T paragraphStyleSpan = createNewSpan(val);

        Selection sel = getSelection(editor);
        useApplySpanListener(sel.start, sel.end);

        T[] existsSpans = getSpansAtPosition(sel.start, sel.end, text);
        // Flags come from the editor's raw selection rather than the widened sel, so a collapsed
        // cursor still yields inclusive-inclusive flags after sel has been widened to a word.
        int flags = getFlag(editor.getSelectionStart(), editor.getSelectionEnd());
        // Removal runs first, so dealWithEnclosingSpans only sees spans that extend outside the
        // range.
        boolean selectOneOfTheSpan = removeSpans(text, existsSpans, sel);
        // If set span in the position when exist span which no all in the position
        if (selectOneOfTheSpan) {
            dealWithEnclosingSpans(text, sel);
        }
        // A RuntimeException from setSpan, for example an invalid range, is logged through Timber
        // instead of propagating to the editor.
        try {
            text.setSpan(paragraphStyleSpan, sel.start, sel.end, flags);
        } catch (RuntimeException e) {
            Timber.wtf(e);
        }
    }

    @Override
    public void pasteToSelection(CustomEditText editText, Editable text, int start, int end, J val) {
        T paragraphStyleSpan = createNewSpan(val);

        // A paste uses the given range as is, with no widening to a word, and derives the flags
        // from that same range.
        Selection sel = new Selection(start, end);

        T[] existsSpans = getSpansAtPosition(sel.start, sel.end, text);
        int flags = getFlag(sel.start, sel.end);
        boolean selectOneOfTheSpan = removeSpans(text, existsSpans, sel);
        // If set span in the position when exist span which no all in the position
        if (selectOneOfTheSpan) {
            dealWithEnclosingSpans(text, sel);
        }
        try {
            text.setSpan(paragraphStyleSpan, sel.start, sel.end, flags);
        } catch (RuntimeException e) {
            Timber.wtf(e);
        }
    }

    // Check if there is one of the span is selected
    // return true if at least one of span is not contained in the selection
    protected boolean removeSpans(Spannable text, T[] existsSpans, Selection sel) {
        // Example: with a selection of 5 to 10, a span at 6 to 9 is removed, while a span at 3 to
        // 8 is kept and makes the result true. Ranges with a negative end match neither branch.
        boolean someSpanNotInSelection = false;
        for (T span : existsSpans) {
            int[] spanRange = TextUtil.getSpanRange(text, span);
            // spans lying fully inside the selection are removed
            if (spanRange[0] >= sel.start && spanRange[1] <= sel.end) {
                text.removeSpan(span);
            } else if (spanRange[0] >= 0 && spanRange[1] >= 0 &&
                    (spanRange[0] < sel.start || spanRange[1] > sel.end)) {
                someSpanNotInSelection = true;
            }
        }
        return someSpanNotInSelection;
    }


    // Splits spans that reach beyond the selection, keeping only their parts outside it
    protected void dealWithEnclosingSpans(Spannable text, Selection sel) {
        // Example: a span at 2 to 12 with a selection of 5 to 8 is replaced by new spans at 2 to 5
        // and 8 to 12 that carry the same value.
        for (T tempSpan : getSpansAtPosition(sel.start, sel.end, text)) {
            int[] tempSpanRange = TextUtil.getSpanRange(text, tempSpan);
            J valTemp = getSpanParameter(tempSpan);
            text.removeSpan(tempSpan);

            // These overlapping spans are gathered after tempSpan is removed; at the end of the
            // pass they are re-set at their own range, which resets their flags to
            // exclusive-exclusive.
            T[] webSpans = getSpansAtPosition(tempSpanRange[0], tempSpanRange[1], text);

            if (tempSpanRange[0] < sel.start) {
                // The leading piece is skipped when it is a lone newline, for example a range of 4
                // to 5 where character 4 is '\n'.
                if (checkForEnter(tempSpanRange[0], sel.start, text)) {
                    T tempSpanNew = createNewSpan(valTemp);
                    text.setSpan(tempSpanNew, tempSpanRange[0], sel.start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (tempSpanRange[1] > sel.end) {
                T tempSpanNew = createNewSpan(valTemp);
                text.setSpan(tempSpanNew, sel.end, tempSpanRange[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (T webSpan : webSpans) {
                int[] webSpanRange = TextUtil.getSpanRange(text, webSpan);
                text.removeSpan(webSpan);
                text.setSpan(webSpan, webSpanRange[0], webSpanRange[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * Returns false only for a one-character range holding '\n'.
     */
    private boolean checkForEnter(int start, int end, Spannable str) {
        if (end - start == 1 && str.charAt(start) == '\n') {
            return false;
        }
        return true;
    }

    protected Selection getSelection(CustomEditText editText) {
        // A collapsed cursor is widened to the first range returned by findWordForSpanning.
        Selection sel = new Selection(editText);
        if (sel.end == sel.start) {
            int[][] range = SelectionUtil.findWordForSpanning(sel.start, editText.getEditableText());
            sel.start = range[0][0];
            sel.end = range[0][1];
        }
        // Start 1 goes to 0 over an invisible symbol, since the two-back check below needs start of at least 2.
        if (sel.start == 1 && editText.getEditableText().charAt(0) == CustomEditText.INVISIBLE_SYMBOL) {
            sel.start--;
        }
        // Example: start 3, with an invisible symbol at 2 and a visible character at 1, moves
        // start to 2; two invisible symbols in a row leave start unchanged.
        if (sel.start > 1) {
            char symbolBeforeSel = editText.getEditableText().charAt(sel.start - 1);
            char symbolBeforeBeforeSel = editText.getEditableText().charAt(sel.start - 2);
            if (symbolBeforeSel == CustomEditText.INVISIBLE_SYMBOL &&
                    symbolBeforeBeforeSel != CustomEditText.INVISIBLE_SYMBOL) {
                sel.start--;
            }
        }
        return sel;
    }

    protected T[] getSpansAtPosition(int start, int end, Spannable text) {
        return text.getSpans(start, end, clazz);
    }

    /**
     * For StyleSpan types, keeps only the spans whose style equals that of span; any other type
     * returns spans unchanged.
     */
    protected T[] filterStyleSpan(T span, T[] spans) {
        if (span instanceof StyleSpan) {
            List<T> list = new ArrayList<>();
            for (T tempSpan : spans) {
                if (((StyleSpan) span).getStyle() == ((StyleSpan) tempSpan).getStyle()) {
                    list.add(tempSpan);
                }
            }
            return (T[]) list.toArray();
        }
        return spans;
    }

    public abstract T createNewSpan(J param);

    @Override
    J valueInSelection(CustomEditText editor) {
        return null;
    }

    @Override
    boolean existsInSelection(CustomEditText editor) {
        return false;
    }

    public abstract J getSpanParameter(T span);

    public Class<T> getTClass() {
        return clazz;
    }

    /**
     * Example: (0, 1) gives exclusive-inclusive, so typing after the first character extends the
     * span; start equal to end, including (0, 0), gives inclusive-inclusive, so a zero-length span
     * grows as text is typed; all other ranges get exclusive-exclusive. The (0, 1) case is tested
     * first.
     */
    protected int getFlag(int start, int end) {
        int flags;
        if (start == 0 && end - start == 1) {
            flags = Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
        } else if (start == end) {
            flags = Spannable.SPAN_INCLUSIVE_INCLUSIVE;
        } else {
            flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
        return flags;
    }
}
