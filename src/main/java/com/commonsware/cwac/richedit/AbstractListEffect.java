/*
 * Turns the paragraphs touched by a selection into list items of one span type, or removes that
 * list type when the first touched paragraph already has it. applyToSelection reports the
 * selection to the back-stack listener, runs applyListToSelection, reports the shifted selection
 * again and restores it in the editor. pasteToSelection instead rebuilds a list from a stored
 * ListDataContainer and splits any list span that reaches past a paragraph. Both paths keep an
 * int[][] of paragraph bounds and a Selection in step with every one-character insert or delete
 * through recalculateBounds. Subclasses supply the list span and its mark through
 * onCreateListSpan, onCloneListSpan and onSetMark.
 */
package com.commonsware.cwac.richedit;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.ParagraphStyle;

import com.commonsware.cwac.richedit.model.ListDataContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.MyLeadingMarginSpan;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;
import com.sytevel.richtexteditor.util.OrderedListUtils;
import com.sytevel.richtexteditor.util.SelectionUtil;
import com.sytevel.richtexteditor.util.TextUtil;

public abstract class AbstractListEffect<LSpan extends AbstractListSpan, MSpan extends ListMark>
        extends BaseEffect<ListDataContainer> {
    /**
     * List span type that this effect adds, removes and looks for in existsInSelection.
     */
    protected Class<LSpan> clazz;
    /**
     * Marker span type that belongs to this effect's list spans.
     */
    protected final Class<MSpan> mMarkClass;

    AbstractListEffect(Class<LSpan> clazz, Class<MSpan> markClass) {
        mMarkClass = markClass;
        this.clazz = clazz;
    }

    @Override
    public void applyToSelection(CustomEditText editText, ListDataContainer object) {
        Selection selection = new Selection(editText);
        useApplyListSpanListener(selection.start, selection.end);
        applyListToSelection(editText, editText.getText(), clazz, selection);
        // applyListToSelection changes selection in place as characters are added or removed, so
        // this listener call and setSelection see the shifted range, not the one reported above.
        useNewSelectionListSpanListener(selection.start, selection.end);
        editText.setSelection(selection.start, selection.end);
    }

    @Override
    public void delete(CustomEditText editText, int start, int end) {

    }

    /**
     * applies or removes the list style for the selected paragraphs
     */

    protected int[][] applyListToSelection(CustomEditText editText,
                                         Editable text, Class<LSpan> clazz,
                                         Selection selection) {

        //find selection points of lines
        int[][] bounds = SelectionUtil.findParagraphsForSpanning(selection.start, selection.end, text);

        // The add-or-remove choice is made once, from the first paragraph only. If that paragraph
        // holds a span of clazz, every paragraph loses its list. Otherwise every paragraph gets
        // one, and list spans of other types are replaced, which turns one list kind into this
        // one.
        boolean isJustDisableTheStyle = isJustDisableTheStyle(text, bounds[0][0], bounds[0][1]);

        for (int i = 0; i < bounds.length; i++) {
            //get ParagraphStyle in text
            ParagraphStyle[] spans = text.getSpans(bounds[i][0], bounds[i][1], ParagraphStyle.class);
            // Margin and ignore flag taken from an existing list or margin span and carried over
            // to the new list span; -1 means none was found.
            int customMargin = -1;
            boolean isIgnoredMargin = false;
            if (spans != null) {
                for (ParagraphStyle span : spans) {
                    if (span instanceof  AbstractListSpan) {
                        AbstractListSpan listSpan = (AbstractListSpan) span;
                        customMargin = listSpan.getCustomMargin();
                        isIgnoredMargin = listSpan.isIgnoreMargin();
                        // When adding, or when the old list had no custom margin, the character
                        // one past the span start is deleted and the bounds and selection move
                        // back by one. For example, bounds [[0,5],[6,10]] at i=0 become
                        // [[0,4],[5,9]]. When removing a list that had a custom margin, the indent
                        // is kept as a MyLeadingMarginSpan over the same range.
                        if (customMargin == -1 || !isJustDisableTheStyle) {
                            int spanStart = text.getSpanStart(span);
                            text.delete(spanStart + 1, spanStart + 2);
                            recalculateBounds(bounds, selection, i, -1);
                        } else {
                            final int margin = customMargin;
                            MyLeadingMarginSpan marginSpan = new MyLeadingMarginSpan(margin);
                            marginSpan.setIgnoreMargin(isIgnoredMargin);
                            int spanStart = text.getSpanStart(span);
                            int spanEnd = text.getSpanEnd(span);
                            text.setSpan(marginSpan, spanStart, spanEnd, Spannable.SPAN_PARAGRAPH);
                        }
                        text.removeSpan(span);
                        onRemoveMark(span, text, bounds[i][0], bounds[i][1]);
                    } else if (span instanceof MyLeadingMarginSpan && !isJustDisableTheStyle) {
                        customMargin = ((MyLeadingMarginSpan) span).getLeadingMargin(true);
                        text.removeSpan(span);
                    }
                }
            }
            // When adding, addInvisibleSymbol may insert one character after setSpan and push this
            // paragraph and later ones forward by one, so start and end are read again before the
            // mark is placed.
            if (!isJustDisableTheStyle) {
                LSpan listSpan = onCreateListSpan();
                if (customMargin != -1) {
                    listSpan.setMargin(customMargin);
                    listSpan.setIgnoreMargin(isIgnoredMargin);
                }
                text.setSpan(listSpan, bounds[i][0], bounds[i][1], Spannable.SPAN_PARAGRAPH);
                bounds = addInvisibleSymbolAndChangeIndexes(text, i, bounds, selection, false);
                int start = bounds[i][0];
                int end = bounds[i][1];
                onSetMark(editText, text, start, end, listSpan);
            }
        }
        // Bounds after every insert and delete made above.
        return bounds;
    }

    /**
     * checks, what should be done with current line
     * @return true if we should delete style or false if add
     */
    private boolean isJustDisableTheStyle(Editable text, int start, int end) {
        // Only spans of clazz count here, not other list types.
        LSpan[] spans = text.getSpans(start, end, clazz);
        int len = spans.length;
        return len > 0;
    }

    /**
     * New list span used when a selection is switched to this list type.
     */
    protected abstract LSpan onCreateListSpan();

    /**
     * List span rebuilt from stored data when pasting.
     */
    protected abstract LSpan onCloneListSpan(ListDataContainer param);

    /**
     * Attaches the marker for a list span over start..end; called after each list span is set.
     */
    protected abstract void onSetMark(CustomEditText editText, Spannable text,
                                               int start, int end, LSpan listSpan);


    @Override
    public void pasteToSelection(CustomEditText editText, Editable text, int start, int end, ListDataContainer param) {
        Selection selection = new Selection(start, end);
        pasteListToSelection(editText, text, param, selection);
    }

    private void pasteListToSelection(CustomEditText editText,
                                           Editable text, ListDataContainer param,
                                           Selection selection) {
        // Unlike applyListToSelection this always adds: each paragraph ends up under a clone built
        // from param, whatever list it had before.
        int[][] bounds = SelectionUtil.findParagraphsForSpanning(selection.start, selection.end, text);

        for (int i = 0; i < bounds.length; i++) {
            int start = bounds[i][0];
            int end = bounds[i][1];
            //get list in text
            AbstractListSpan[] spans = text.getSpans(start, end, AbstractListSpan.class);
            for (AbstractListSpan span : spans) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                int paragraphEnd = end;
                text.removeSpan(span);
                onRemoveMark(span, text, bounds[i][0], bounds[i][1]);
                // A removed span that began before this paragraph keeps its earlier part as a
                // clone from spanStart to the paragraph's new start.
                if (spanStart < start) {
                    bounds = addInvisibleSymbolAndChangeIndexes(text, i, bounds, selection, false);
                    start = bounds[i][0];
                    end = bounds[i][1];
                    setCloneListSpan(editText, text, spanStart, start, param);
                }
                // The removed span ended after the paragraph end, so a clone covers from the
                // paragraph end to its end.
                if (spanEnd > end) {
                    bounds = addInvisibleSymbolAndChangeIndexes(text, i, bounds, selection, false);
                    start = bounds[i][0];
                    end = bounds[i][1];
                    // The symbol insert may have moved end, so spanEnd moves by the same amount
                    // and the clone still reaches the old span's end; for example, end going from
                    // 10 to 11 turns spanEnd 20 into 21.
                    spanEnd += end - paragraphEnd;
                    setCloneListSpan(editText, text, end, spanEnd, param);
                }
            }
            // Each paragraph then gets its own clone once its symbol is in place.
            bounds = addInvisibleSymbolAndChangeIndexes(text, i, bounds, selection, false);
            start = bounds[i][0];
            end = bounds[i][1];
            setCloneListSpan(editText, text, start, end, param);

        }
    }

    /**
     * Builds a span from stored data, sets it as SPAN_PARAGRAPH over the range, then adds its
     * mark.
     */
    protected void setCloneListSpan(CustomEditText editText, Spannable text, int start, int end, ListDataContainer param) {
        LSpan listSpan = onCloneListSpan(param);
        text.setSpan(listSpan, start, end, Spannable.SPAN_PARAGRAPH);
        onSetMark(editText, text, start, end, listSpan);
    }

    private LSpan[] getListSpans(Spannable text, Selection selection) {
        return text.getSpans(selection.start, selection.end, clazz);
    }

    private MSpan[] getMarkListSpans(Spannable text, Selection selection) {
        return text.getSpans(selection.start, selection.end, mMarkClass);
    }

    private void recalculateSelection(Selection selection, int index, int change) {
        if (index == 0) {
            selection.start += change;
        }
        selection.end += change;
    }


    /**
     * Applies a length change of change characters inside paragraph index. That paragraph's end
     * moves, each later paragraph moves as a whole, and selection.start moves only when the change
     * is in the first paragraph, since text before it is untouched.
     */
    private void recalculateBounds(int[][] bounds, Selection selection, int index, int change) {
        bounds[index][1] += change;
        if (index == 0) {
            selection.start += change;
        }
        selection.end += change;
        for (int i = index + 1; i < bounds.length; i++) {
            bounds[i][0] += change;
            bounds[i][1] += change;
        }
    }

    /**
     * Removes every ListMark in start..end, not only marks of this effect's type. Renumbers
     * ordered lists when the removed span was an OrderedListSpan, and reports whether any mark was
     * found.
     */
    protected boolean onRemoveMark(ParagraphStyle style, Spannable text, int start, int end) {
        ListMark[] markSpans = text.getSpans(start, end, ListMark.class);
        for (ListMark markSpan : markSpans) {
            text.removeSpan(markSpan);
        }

        if (style instanceof OrderedListSpan) {
            reCalculateOrderedListsWhileRemoving((OrderedListSpan) style);
        }
        return markSpans.length > 0;
    }

    /**
     * Bounds shift by one only when addInvisibleSymbol reports an insert; the same array is
     * returned, changed in place.
     */
    private int[][] addInvisibleSymbolAndChangeIndexes(Editable text, int i, int[][] bounds, Selection selection, boolean isLeftInsert) {
        if (addInvisibleSymbol(text, bounds[i][0], bounds[i][1], isLeftInsert))
            recalculateBounds(bounds, selection, i, 1);
        return bounds;
    }

    public boolean addInvisibleSymbol(Editable text, int start, int end, boolean isLeftInsert) {
        return TextUtil.addSymbol(CustomEditText.INVISIBLE_SYMBOL, text, start, end, isLeftInsert);
    }

    /**
     * Recalculates ordered list numbering after removing a list span
     */
    private void reCalculateOrderedListsWhileRemoving(AbstractListSpan listSpan) {
        if (listSpan instanceof OrderedListSpan) {
            OrderedListUtils.reCalculateOrderedListsWhileRemoving((OrderedListSpan) listSpan);
        }
    }

    /**
     * True only for a valid range whose first character is the invisible symbol.
     */
    protected static boolean isValidPositionForListMark(Spannable text, int start, int end) {
        if (!TextUtil.validateRange(text, start, end)) {
            return false;
        }
        char testedSymbol = text.charAt(start);
        return testedSymbol == CustomEditText.INVISIBLE_SYMBOL;
    }

    @Override
    public ListDataContainer valueInSelection(CustomEditText editText) {
        // Only isBoolean is filled in, from existsInSelection.
        ListDataContainer container = new ListDataContainer();
        container.isBoolean = existsInSelection(editText);
        return container;
    }

    @Override
    public boolean existsInSelection(CustomEditText editText) {
        Selection selection = new Selection(editText);
        Spannable spannable = editText.getText();
        // A range counts when any span of clazz overlaps it.
        if (selection.start != selection.end) {
            AbstractListSpan[] spans = spannable.getSpans(selection.start, selection.end, clazz);
            if (spans.length > 0) {
                return true;
            }
        } else {
            // A caret counts only when a span of clazz is found both on its left (start-1..start)
            // and on its right (start..start+1).
            AbstractListSpan[] startSpans = spannable.getSpans(selection.start - 1, selection.end, clazz);
            AbstractListSpan[] endSpans = spannable.getSpans(selection.start, selection.end + 1, clazz);
            if (startSpans.length > 0 && endSpans.length > 0) {
                return true;
            }
        }
        return false;
    }
}
