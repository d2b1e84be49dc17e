/*
 * Sets the alignment of the paragraphs touched by a selection. An integer code is mapped to a
 * TextAlignment, existing AlignmentSpans there are removed, and a new AlignmentSpan is set on each
 * paragraph. Before that, TextUtil.ignoreMargin is applied to the range with a flag that is true
 * only for centering. applyToSelection also notifies the back-stack listener, while
 * pasteToSelection does the same span work on a given Editable without notifying it.
 */
package com.commonsware.cwac.richedit;

import android.text.Editable;
import android.text.Spannable;

import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.AlignmentSpan;
import com.sytevel.richtexteditor.span.TextAlignment;
import com.sytevel.richtexteditor.util.SelectionUtil;
import com.sytevel.richtexteditor.util.TextUtil;

public class AlignEffect extends BaseEffect<Integer> {
    @Override
    public void applyToSelection(CustomEditText editText, Integer alignEffect) {
        Selection selection = new Selection(editText);
        Editable editable = editText.getEditableText();
        AlignmentSpan newAlignSpan = createNewSpan(alignEffect);

        int[][] bounds = SelectionUtil.findParagraphsForSpanning(selection.start, selection.end, editable);

        changeToZeroAlignment(editable, alignEffect, selection);
        useApplyListSpanListener(selection.start, selection.end);
        useNewSelectionListSpanListener(selection.start, selection.end);

        // Old spans are cleared from all paragraphs first, so the new spans set in the next loop
        // are not removed again.
        for (int i = 0; i < bounds.length; i++) {
            AlignmentSpan[] spans = editable.getSpans(bounds[i][0], bounds[i][1], newAlignSpan.getClass());
            for (AlignmentSpan span : spans) {
                editable.removeSpan(span);
            }
        }
        for (int i = 0; i < bounds.length; i++) {
            editable.setSpan(newAlignSpan, bounds[i][0], bounds[i][1], Spannable.SPAN_PARAGRAPH);
            // An Android span object sits at only one place in a Spannable, and setting it again
            // moves it, so each paragraph needs its own instance.
            newAlignSpan = createNewSpan(alignEffect);
        }
    }

    @Override
    public void pasteToSelection(CustomEditText editText, Editable text, int start, int end, Integer param) {
        Selection selection = new Selection(start, end);
        AlignmentSpan newAlignSpan = createNewSpan(param);

        int[][] bounds = SelectionUtil.findParagraphsForSpanning(selection.start, selection.end, text);

        changeToZeroAlignment(text, param, selection);

        //get bounded alignSpans
        AlignmentSpan[] spans = text.getSpans(selection.start, selection.end, newAlignSpan.getClass());
        for (AlignmentSpan span : spans) {
            text.removeSpan(span);
        }
        for (int i = 0; i < bounds.length; i++) {
            text.setSpan(newAlignSpan, bounds[i][0], bounds[i][1], Spannable.SPAN_PARAGRAPH);
            newAlignSpan = createNewSpan(param);
        }
    }

    private void saveToBackStack(Selection selection, int[][] bounds) {
        int start = selection.start;
        int end = selection.end;
        // A caret selection is widened to the first paragraph's bounds before it is reported.
        if (start == end) {
            start = bounds[0][0];
            end = bounds[0][1];
        }
        useApplySpanListener(start, end);
    }

    private void changeToZeroAlignment(Spannable text, Integer param, Selection selection) {
        boolean isJustChangingAlign = TextAlignment.CENTER == getAlignmentLayout(param);
        TextUtil.ignoreMargin(text, selection.start, selection.end, isJustChangingAlign);
    }

    private AlignmentSpan createNewSpan(Integer align) {
        return new AlignmentSpan(getAlignmentLayout(align));
    }

    /**
     * Codes 1 and 2 give CENTER and RIGHT; any other value, including 0, gives LEFT.
     */
    public TextAlignment getAlignmentLayout(int i) {
        TextAlignment alignmentLayout = TextAlignment.LEFT;
        switch (i) {
            case 1:
                alignmentLayout = TextAlignment.CENTER;
                break;
            case 2:
                alignmentLayout = TextAlignment.RIGHT;
                break;
        }
        return alignmentLayout;
    }

    @Override
    Integer valueInSelection(CustomEditText editText) {
        return null;
    }

    @Override
    boolean existsInSelection(CustomEditText editText) {
        return false;
    }

    @Override
    public void delete(CustomEditText editText, int start, int end) {

    }
}
