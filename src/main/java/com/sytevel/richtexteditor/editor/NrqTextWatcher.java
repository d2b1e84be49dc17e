/*
 * Keeps paragraph and list formatting consistent while the user edits a CustomEditText, acting as
 * its TextWatcher and drag listener. Each edit passes through beforeTextChanged, onTextChanged and
 * afterTextChanged in turn. The first handles deletions of invisible paragraph symbols and cleans
 * up list, margin and alignment spans. The second spreads empty spans over new text and splits
 * paragraph spans at inserted newlines, and the third extends empty character styles at the
 * cursor. Nested edits made by these steps are hidden from the callbacks by the ignore state, and
 * changes are also reported to an optional back-stack watcher.
 */
package com.sytevel.richtexteditor.editor;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.view.DragEvent;
import android.view.View;

import com.zaltelix.SpanContainer;
import com.commonsware.cwac.richedit.BulletListEffect;
import com.commonsware.cwac.richedit.CheckListEffect;
import com.commonsware.cwac.richedit.OrderedListEffectR;
import com.sytevel.richtexteditor.span.AlignmentSpan;
import com.sytevel.richtexteditor.span.CharacterStyleFactory;
import com.sytevel.richtexteditor.span.MyLeadingMarginSpan;
import com.sytevel.richtexteditor.span.TextAlignment;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.OrderingGroup;
import com.sytevel.richtexteditor.util.OrderedListUtils;
import com.sytevel.richtexteditor.util.SelectionUtil;
import com.sytevel.richtexteditor.util.TextUtil;

import java.util.ArrayList;

import timber.log.Timber;

public class NrqTextWatcher implements TextWatcher, View.OnDragListener {

    private enum DragNDropState {NONE, START}

    /**
     * Controls which edits are hidden from all three callbacks: IGNORE_ONE_TIME hides one complete
     * edit and is cleared by that edit's afterTextChanged, while IGNORE_FULL hides edits until
     * stopIgnoreTextWatcher.
     */
    private enum IgnoreState {NONE, IGNORE_ONE_TIME, IGNORE_FULL}

    /**
     * PASTE, set by setPasteState, skips autocompletion for a single change, and onTextChanged
     * resets it to NONE.
     */
    private enum InputState {NONE, PASTE}

    private CustomEditText mWatchingView;
    /**
     * Number of characters the current edit inserts, taken from beforeTextChanged;
     * afterTextChanged only stretches empty styles when it is above zero.
     */
    private int mAfter;
    private TextWatcher mBackStackTextWatcher;
    private boolean mIsCarriageReturnHandled;
    /**
     * When false, beforeTextChanged does not forward to the back stack, because
     * deleteSurroundingText or resetOrDeleteAlignSpans already did so for this edit; it is set
     * back to true at the end of beforeTextChanged.
     */
    boolean mUserBeforeTextChangeBS = true;
    private DoubleSpacePeriodController mDoubleSpacePeriodController;
    private AutocompletionController mAutocompletionController;
    private IgnoreState mIgnoreState = IgnoreState.NONE;
    private DragNDropState mDragState = DragNDropState.NONE;
    private InputState mInputState;

    /**
     * Set in beforeTextChanged when the deleted character is an invisible symbol right after a
     * newline; onTextChanged then removes that newline as well and clears the flag.
     */
    private boolean mIsDeleteEnterSymbol;

    public NrqTextWatcher(CustomEditText watchingView) {

        mWatchingView = watchingView;
        mIsCarriageReturnHandled = false;
        mIgnoreState = IgnoreState.NONE;
        mDoubleSpacePeriodController = new DoubleSpacePeriodController(mWatchingView);
        mAutocompletionController = new AutocompletionController();
        mInputState = InputState.NONE;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A one-time ignore ends here, after beforeTextChanged and onTextChanged have also
        // returned early, so the whole nested edit is skipped.
        if (mIgnoreState != IgnoreState.NONE) {
            if (mIgnoreState == IgnoreState.IGNORE_ONE_TIME) {
                mIgnoreState = IgnoreState.NONE;
            }
            return;
        }
        mWatchingView.scrollToSelection();
        int pos = 0;
        pos = Selection.getSelectionStart(mWatchingView.getText());
        pos = pos >= 0 ? pos : 0;
        // empty character styles at the cursor are stretched over the character just typed
        if (pos > 0 && mAfter > 0) {
            mDoubleSpacePeriodController.handleDoubleSpacePeriod(s);
            // getSpans at a point also returns spans that merely touch it, so only zero-length
            // spans sitting exactly at the cursor are moved. For example, an empty span at 5 after
            // a character was typed at 4 becomes 4..5, and EXCLUSIVE_INCLUSIVE lets it grow as
            // typing continues.
            CharacterStyle[] chars = s.getSpans(pos, pos, CharacterStyle.class);
            for (CharacterStyle currentCharStyle : chars) {
                int from = s.getSpanStart(currentCharStyle);
                int to = pos - 1;
                if (pos == s.getSpanEnd(currentCharStyle) && pos == from && !mIsCarriageReturnHandled) {
                    s.removeSpan(currentCharStyle);
                    s.setSpan(currentCharStyle, to, pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        // The back stack sees the text only after the spans above have been adjusted.
        if (mBackStackTextWatcher != null) {
            mBackStackTextWatcher.afterTextChanged(s);
        }
        mWatchingView.setCap("nrq");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Timber.tag("NOTA699").d("start = " + start + " count = " + count + " after = " + after
                + " word will delete = " + s.subSequence(start, start + count));
        if (mIgnoreState != IgnoreState.NONE) {
            return;
        }
        // A single-character deletion at the very start is turned into a nested edit here, and the
        // method stops so nothing else reacts to it.
        if (deleteOneSymbolsOrGoToLastParagraph(start, count, after)) {
            return;
        }
        if (mInputState != InputState.PASTE) {
            mAutocompletionController.beforeTextChange((Editable) s, start, count, after);
        }
        // This runs before mAfter is stored and before the back-stack call, because it may notify
        // the back stack itself and clear mUserBeforeTextChangeBS.
        deleteSurroundingText(start, count, after);
        mAfter = after;
        if (mBackStackTextWatcher != null && mUserBeforeTextChangeBS) {
            // The back stack also records the newline before the deleted symbol, since
            // onTextChanged deletes it. For example, removing the symbol at 8 after a newline at 7
            // is recorded as start 7, count 2.
            if (mIsDeleteEnterSymbol) {
                start--;
                count++;
            }
            mBackStackTextWatcher.beforeTextChanged(s, start, count, after);
            // removeExtraSpans runs only for deletions or replacements, and only when this method
            // forwarded the change itself.
            if (count > 0) {
                mWatchingView.removeExtraSpans(start, count);
            }
        }
        mUserBeforeTextChangeBS = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Timber.tag("NOTA699").d("start = " + start + " count = " + count + " before = " + before
                + " word will added = " + s.subSequence(start, start + count));
        if (mIgnoreState != IgnoreState.NONE) {
            return;
        }
        if (mInputState != InputState.PASTE) {
            mAutocompletionController.onTextChange((Editable) s, start, count, mWatchingView);
        }
        // Paste state lasts for a single change, whether or not autocompletion ran.
        mInputState = InputState.NONE;
        // dropped text landing right before an invisible symbol is moved past it, keeping its attachments
        if (mDragState == DragNDropState.START) {
            // The inserted text is cut out together with its attachment spans and reinserted at
            // the nearest position without invisible symbols, searching forward. Each delete and
            // insert is hidden by its own one-time ignore. Span offsets in the copy stay relative
            // and are shifted by the new start, so an attachment at 0..1 of the copy lands at
            // 12..13 when the new start is 12.
            if (count > 0 && ((start + count) < s.length())) {
                if (s.charAt(start + count) == CustomEditText.INVISIBLE_SYMBOL) {
                    Editable text = mWatchingView.getEditableText();
                    Editable deletedText = (Editable) text.subSequence(start, start + count);
                    AttachmentSpan[] removedSpans = text.getSpans(start, start + count, AttachmentSpan.class);
                    for (AttachmentSpan removedSpan : removedSpans) {
                        text.removeSpan(removedSpan);
                    }
                    ignoreOneTimeTextWatcher();
                    text.delete(start, start + count);
                    start = TextUtil.getNearIndexWithoutInvisibleSymbols(text, start, 1);
                    ignoreOneTimeTextWatcher();
                    text.insert(start, deletedText.toString());
                    for (AttachmentSpan currentAttachmentSpan : removedSpans) {
                        currentAttachmentSpan.setDefaultState();
                        text.setSpan(currentAttachmentSpan,
                                deletedText.getSpanStart(currentAttachmentSpan) + start,
                                deletedText.getSpanEnd(currentAttachmentSpan) + start,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        mIsCarriageReturnHandled = false;
        int howMuchWasAdded = 0;
        // changeMarkMark runs first so that empty spans at the insert point cover the new text
        // before paragraph spans are split. The alignment step may insert invisible symbols, so
        // the margin step scans count plus those. The total is added to the count given to the
        // back stack: two symbols added to a 5-character paste are reported as 7.
        if (count > 0) {
            changeMarkMark(s, start, before, count);
            howMuchWasAdded += stopParagraphAndStartNew(s, start, count);
            howMuchWasAdded += stopLeadinMarginAndStartNew(s, start, count + howMuchWasAdded);
        }
        mDoubleSpacePeriodController.onTextChanged(s, start, before, count);
        if (mBackStackTextWatcher != null) {
            count += howMuchWasAdded;
            mBackStackTextWatcher.onTextChanged(s, start, before, count);
        }
        // The invisible symbol is already gone at this point. Spans that start at the joined
        // position are pruned, then the newline before it is deleted without callbacks, and
        // ordered list numbering is recomputed from there.
        if (mIsDeleteEnterSymbol) {
            Editable text = mWatchingView.getEditableText();
            mIsDeleteEnterSymbol = false;
            ignoreOneTimeTextWatcher();
            deleteExtraSpans(start, text, AlignmentSpan.class);
            deleteExtraSpans(start, text, MyLeadingMarginSpan.class);
            text = mWatchingView.getEditableText();
            text.delete(start - 1, start);
            OrderedListUtils.reCalculateOrderedList(start - 1, text);
        }
    }

    /**
     * Removes spans of the given class that begin at start, but only when two or more cover that
     * point and start is not the last index, so spans beginning earlier are the ones left.
     */
    private void deleteExtraSpans(int start, Editable text, Class<? extends Object> clazz) {
        if ((text.length() - 1) != start) {
            Object[] spans = text.getSpans(start, start, clazz);
            if (spans.length > 1) {
                for (Object current : spans) {
                    if (text.getSpanStart(current) == start) {
                        text.removeSpan(current);
                    }
                }
            }
        }
    }

    /**
     * Returns how many characters were added while recreating spans. It returns 0 when the insert
     * has no newline, or when more than one alignment span lies between the paragraph start and
     * the insert end.
     */
    private int stopParagraphAndStartNew(CharSequence s, int start, int count) {
        // a newline in the inserted text splits the paragraph; alignment spans are recreated per new paragraph
        CharSequence newText = s.subSequence(start, start + count);
        String substring = newText.toString();
        int newInsert = substring.indexOf('\n', 0);
        if (newInsert == -1) {
            return 0;
        }
        int beginOfPara;
        Editable text = mWatchingView.getText();
        int currentPos = start;
        int[][] twoPari = SelectionUtil.findParagraphsForSpanning(currentPos, currentPos, text);
        int endIndex = start + count;
        AlignmentSpan[] spanParas = text.getSpans(twoPari[0][0], endIndex, AlignmentSpan.class);
        if (spanParas.length > 1) {
            return 0;
        }
        // Start of the paragraph containing the insert, one past the last newline before it; when
        // there is no earlier newline, lastIndexOf gives -1 and the start is 0.
        beginOfPara = text.toString().lastIndexOf('\n', currentPos == 0 ? 0 : currentPos - 1) + 1;
        for (AlignmentSpan currentSpan : spanParas) {
            // The old spans are removed, and setParagraphSpans sets a fresh copy on every
            // paragraph from beginOfPara on, the first one ending at the first inserted newline.
            text.removeSpan(currentSpan);
        }
        return setParagraphSpans(s, substring, beginOfPara, newInsert, currentPos, endIndex, spanParas);
    }

    /**
     * Acts only on a collapsed selection and a single-character deletion (count 1, after 0), and
     * returns true only when the deleted character is at index 0.
     */
    public boolean deleteOneSymbolsOrGoToLastParagraph(int start, int count, int after) {
        if (mWatchingView.getSelectionStart() != mWatchingView.getSelectionEnd()) {
            return false;
        }
        if (count == 1 && after == 0) {
            if (start == 0) {
                // Deleting index 0 becomes a nested replace of that character by two invisible
                // symbols, hidden by the first ignore. The second ignore is set after the nested
                // edit has cleared the first, so it hides the remaining callbacks of the deletion
                // in progress.
                ignoreOneTimeTextWatcher();
                mWatchingView.getEditableText().replace(start, start + 1, "" + CustomEditText.INVISIBLE_SYMBOL
                        + CustomEditText.INVISIBLE_SYMBOL);
                ignoreOneTimeTextWatcher();
                return true;
            } else if (start != 1 && mWatchingView.getSpannedText().charAt(start) == CustomEditText.INVISIBLE_SYMBOL
                    && mWatchingView.getSpannedText().charAt(start - 1) == '\n') {
                // An invisible symbol right after a newline starts a paragraph; deleting it also
                // deletes that newline in onTextChanged.
                mIsDeleteEnterSymbol = true;
            }
        }
        return false;
    }

    /**
     * Cleans up paragraph spans before text holding invisible symbols is removed or replaced. For
     * multi-character changes, each pair of adjacent invisible symbols marks a paragraph whose
     * margin and list spans are removed, and extra alignment spans are merged. For a single
     * deleted symbol preceded by another, list spans there are turned into plain margins or
     * dropped.
     */
    public void deleteSurroundingText(int start, int count, int after) {
        Editable edit = mWatchingView.getEditableText();
        int indexOfInviChar = -1;
        if (count > 1) {
            String changingText = edit.subSequence(start, start + count).toString();
            // The search resumes one past each match, so three adjacent symbols give matches at
            // offsets 0 and 1.
            indexOfInviChar = changingText.indexOf("" + CustomEditText.INVISIBLE_SYMBOL
                    + CustomEditText.INVISIBLE_SYMBOL);
            if (indexOfInviChar != -1) {
                // The back stack is notified before any span is removed, and clearing
                // mUserBeforeTextChangeBS stops beforeTextChanged from notifying it a second time.
                if (mBackStackTextWatcher != null) {
                    mUserBeforeTextChangeBS = false;
                    mBackStackTextWatcher.beforeTextChanged(edit, start, count, after);
                }
            }
            while (indexOfInviChar != -1) {
                int checkingPos = start + indexOfInviChar;
                LeadingMarginSpan[] spans = edit.getSpans(checkingPos, checkingPos + 1, LeadingMarginSpan.class);
                for (LeadingMarginSpan currentSpan : spans) {
                    // An ordered item leaves its numbering group before its span is removed.
                    if (currentSpan instanceof OrderedListSpan) {
                        removeOrderItemList((OrderedListSpan) currentSpan);
                    }
                    edit.removeSpan(currentSpan);

                }
                indexOfInviChar = changingText.indexOf("" + CustomEditText.INVISIBLE_SYMBOL
                                + CustomEditText.INVISIBLE_SYMBOL,
                        indexOfInviChar + 1);
            }

            resetOrDeleteAlignSpans(edit, start, count, after);

        } else {
            // Continues only when exactly one invisible symbol is deleted and another invisible
            // symbol sits right before it.
            if (count != 1 || edit.charAt(start) != CustomEditText.INVISIBLE_SYMBOL || start == 0 || edit.charAt(start - 1) != CustomEditText.INVISIBLE_SYMBOL) {
                return;
            }
            int pos = start;
            // useApplyGroupListSpan and useNewSelectionListSpanListener bracket the span changes
            // at this position.
            mWatchingView.useApplyGroupListSpan(pos, count);
            LeadingMarginSpan[] spans = edit.getSpans(pos, pos + count, LeadingMarginSpan.class);
            for (LeadingMarginSpan currentSpan : spans) {
                if (currentSpan instanceof AbstractListSpan) {
                    AbstractListSpan listSpan = (AbstractListSpan) currentSpan;
                    switchListToLeadingMargin(listSpan, edit);
                }
                edit.removeSpan(currentSpan);
                // Numbering of the remaining items is recomputed after the span is removed.
                if (currentSpan instanceof OrderedListSpan) {
                    OrderedListSpan parent = (OrderedListSpan) currentSpan;
                    reCalculateOrderedListsWhileRemoving(parent);
                }
            }
            mWatchingView.useNewSelectionListSpanListener(pos, pos);
        }
    }

    /**
     * When two or more alignment spans overlap the changed range, keeps the one starting first,
     * re-set on its own range with SPAN_PARAGRAPH, and removes the rest; with zero or one span
     * nothing changes. The back stack is notified first unless that has already happened for this
     * edit.
     */
    private void resetOrDeleteAlignSpans(Editable edit, int start, int count, int after) {
        int pos = start;
        AlignmentSpan[] spans = edit.getSpans(pos, pos + count, AlignmentSpan.class);
        ArrayList<SpanContainer> beanContainer = new ArrayList<>();
        for (AlignmentSpan currentAlignSpan : spans) {
            beanContainer.add(new SpanContainer(edit.getSpanStart(currentAlignSpan),
                    edit.getSpanEnd(currentAlignSpan), currentAlignSpan));
        }
        if (beanContainer.size() <= 1) {
            return;
        }
        if (mUserBeforeTextChangeBS && mBackStackTextWatcher != null) {
            mUserBeforeTextChangeBS = false;
            mBackStackTextWatcher.beforeTextChanged(edit, start, count, after);
        }
        // only the first alignment span by start index is kept
        TextUtil.sortStyleListForStartIndex(beanContainer);
        SpanContainer container = beanContainer.get(0);
        edit.setSpan(container.getStyle(), container.getStart(), container.getEnd(),
                Spanned.SPAN_PARAGRAPH);
        beanContainer.remove(0);
        for (SpanContainer currentContainer : beanContainer) {
            edit.removeSpan(currentContainer.getStyle());
        }
    }

    private void reCalculateOrderedListsWhileRemoving(OrderedListSpan oldSpan) {
        OrderedListUtils.reCalculateOrderedListsWhileRemoving(oldSpan);
    }

    /**
     * A list with a custom margin keeps that indentation as a MyLeadingMarginSpan on the same
     * range, loses its mark span, and the method returns false; it returns true when the margin is
     * zero or less. The end flag is INCLUSIVE_EXCLUSIVE when a newline follows the span end, and
     * SPAN_PARAGRAPH otherwise, including at the end of the text.
     */
    private boolean switchListToLeadingMargin(AbstractListSpan listSpan, Editable edit) {
        if (listSpan.getCustomMargin() > 0) {
            MyLeadingMarginSpan spanMarginCompat = new MyLeadingMarginSpan(listSpan.getCustomMargin());
            int end = edit.getSpanEnd(listSpan);
            int end_flag;
            if (edit.length() > end && edit.charAt(end) == '\n') {
                end_flag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
            } else {
                end_flag = Spanned.SPAN_PARAGRAPH;
            }
            edit.setSpan(spanMarginCompat, edit.getSpanStart(listSpan), end, end_flag);
            ignoreOneTimeTextWatcher();
            // An invisible symbol is inserted at the list span start with callbacks hidden.
            edit.insert(edit.getSpanStart(listSpan), "" + CustomEditText.INVISIBLE_SYMBOL);
            edit.removeSpan(listSpan.getMarkSpan());
            return false;
        }
        return true;
    }

    /**
     * getOrder is treated as one-based, so an item of order 3 is removed from index 2. The group's
     * marks are then renumbered, and the method returns that index.
     */
    private int removeOrderItemList(OrderedListSpan childSpan) {
        OrderingGroup orderingGroup = childSpan.getOrderingGroup();
        int index = orderingGroup.getOrder(childSpan) - 1;
        orderingGroup.getOrderList().remove(index);
        OrderedListUtils.updateListMarksValue(orderingGroup);
        return index;
    }

    /**
     * Works like stopParagraphAndStartNew, but for margin and list spans. The single existing span
     * is cut back to end at the first inserted newline, and setParagraphSpans clones it onto each
     * later paragraph. Returns the number of characters added, or 0 when there is no newline or
     * more than one such span.
     */
    private int stopLeadinMarginAndStartNew(CharSequence s, int start, int count) {
        // a newline in the inserted text ends the current margin span there; clones cover the following paragraphs
        CharSequence newText = s.subSequence(start, start + count);
        String substring = newText.toString();
        int newInsert = substring.indexOf('\n', 0);
        if (newInsert == -1) {
            return 0;
        }
        int beginOfPara;
        Editable text = mWatchingView.getText();
        int currentPos = start;
        int[][] foundPars = SelectionUtil.findParagraphsForSpanning(currentPos, currentPos, text);
        int endIndex = start + count;
        LeadingMarginSpan[] spanParas = text.getSpans(foundPars[0][0], endIndex, LeadingMarginSpan.class);
        if (spanParas.length > 1) {
            return 0;
        }
        beginOfPara = text.toString().lastIndexOf('\n', currentPos == 0 ? 0 : currentPos - 1) + 1;
        // Index just past the first inserted newline; inserting x, newline, y at 20 gives 22.
        int addedNewLnInd = start + newInsert + 1;
        for (LeadingMarginSpan currentSpan : spanParas) {
            int flags = text.getSpanFlags(currentSpan);
            text.setSpan(currentSpan, beginOfPara, addedNewLnInd, flags);
        }
        // Second inserted newline, or -1 when only one was inserted; in that case only the
        // trailing paragraph span is set.
        int nextPara = substring.indexOf('\n', newInsert + 1);
        return setParagraphSpans(s, substring, addedNewLnInd, nextPara, start, endIndex, spanParas);
    }

    /**
     * Walks the inserted newlines (nextPara is an offset from start) and sets new spans on each
     * paragraph they end, then on the last paragraph up to the next newline in the whole text.
     * Each createAndSetNewAlignmentSpans call may insert symbols, so its result becomes the next
     * beginOfPara, and the growth is added to endIndex and to the returned total.
     */
    private int setParagraphSpans(CharSequence s, String substring, int beginOfPara, int nextPara, int start,
                                  int endIndex, ParagraphStyle[] spanParas) {
        Editable text = mWatchingView.getText();
        int lastUsablePos = endIndex;
        int length = 0;
        int endOfPara;
        while (nextPara != -1) {
            endOfPara = start + nextPara + 1;
            beginOfPara = createAndSetNewAlignmentSpans(text, spanParas, beginOfPara,
                    endOfPara, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int addedPam = beginOfPara - endOfPara;
            length += addedPam;
            endIndex += addedPam;
            CharSequence currentParagraph = s.subSequence(start, endIndex);
            String parString = currentParagraph.toString();
            // The search continues in the grown range past the newline just handled. If one symbol
            // was added before it, a second newline at offset 3 now sits at 4, and the search
            // starts at offset 3.
            nextPara = parString.indexOf('\n', nextPara + addedPam + 1);
            lastUsablePos = beginOfPara;
        }
        String textString = text.toString();
        endOfPara = textString.indexOf('\n', lastUsablePos);
        // Without a later newline the last paragraph runs to the end of the text; its span uses
        // SPAN_PARAGRAPH rather than INCLUSIVE_EXCLUSIVE.
        endOfPara = endOfPara == -1 ? text.length() : endOfPara + 1;
        beginOfPara = createAndSetNewAlignmentSpans(text, spanParas, beginOfPara, endOfPara,
                Spanned.SPAN_PARAGRAPH);

        return length + (beginOfPara - endOfPara);
    }

    /**
     * Sets new paragraph spans on beginOfPara..endOfPara and returns the end, moved by one for
     * each invisible symbol added. An empty AlignmentSpan array still yields one new left-aligned
     * span. Symbols are added under full ignore; stopIgnoreTextWatcher then resets to NONE, which
     * also drops any pending one-time ignore.
     */
    private int createAndSetNewAlignmentSpans(Editable text, ParagraphStyle[] spans, int beginOfPara, int endOfPara,
                                              int flags) {
        if (spans.length == 0 && spans instanceof AlignmentSpan[]) {
            AlignmentSpan newStyle = new AlignmentSpan(TextAlignment.LEFT);
            fullIgnoreTextWatcher();
            endOfPara = mWatchingView.addInvisibleSymbol(text, beginOfPara, endOfPara, true) ? ++endOfPara : endOfPara;
            stopIgnoreTextWatcher();
            text.setSpan(newStyle, beginOfPara, endOfPara, flags);
            return endOfPara;
        }
        for (ParagraphStyle currentStyle : spans) {
            boolean markSpan = currentStyle instanceof AlignmentSpan;
            fullIgnoreTextWatcher();
            // MyLeadingMarginSpan gets no symbol; for other styles, addInvisibleSymbol is told
            // whether the style is an alignment span.
            if (!(currentStyle instanceof MyLeadingMarginSpan) && mWatchingView.addInvisibleSymbol(text, beginOfPara, endOfPara, markSpan)) {
                endOfPara += 1;
            }
            stopIgnoreTextWatcher();
            ParagraphStyle newStyle = null;
            // list spans get a fresh span with its own mark; other paragraph styles are cloned
            if (currentStyle instanceof AbstractListSpan) {
                AbstractListSpan abstractListSpan = (AbstractListSpan) currentStyle;
                // ignoreMargin is switched off on the source span while the new span is built and
                // then restored, and the new span receives the source's original value.
                boolean ignoreMargin = abstractListSpan.isIgnoreMargin();
                abstractListSpan.setIgnoreMargin(false);
                if (currentStyle instanceof OrderedListSpan) {
                    newStyle = processOrderedList(text, beginOfPara, endOfPara, (OrderedListSpan) currentStyle);
                    ((AbstractListSpan) newStyle).setIgnoreMargin(ignoreMargin);
                } else if (currentStyle instanceof CheckListSpan) {
                    // Check and bullet marks go on beginOfPara+1..beginOfPara+2, one character
                    // into the paragraph; a new check item starts unchecked with the same
                    // drawables.
                    newStyle = processCheckList((CheckListSpan) currentStyle, beginOfPara + 1, beginOfPara + 2);
                    ((AbstractListSpan) newStyle).setIgnoreMargin(ignoreMargin);
                } else if (currentStyle instanceof BulletListSpan) {
                    newStyle = new BulletListSpan();
                    BulletListEffect.updateListMarkSpan(text, beginOfPara + 1, beginOfPara + 2, (BulletListSpan) newStyle);
                    ((AbstractListSpan) newStyle).setIgnoreMargin(ignoreMargin);
                }
                abstractListSpan.setIgnoreMargin(ignoreMargin);
            } else {
                newStyle = CharacterStyleFactory.cloneParagraphSpan(currentStyle);
            }
            // List spans carry their custom margin over to the new span; for other styles nothing
            // is copied.
            copyMargin(currentStyle, newStyle);
            text.setSpan(newStyle, beginOfPara, endOfPara, flags);
        }
        return endOfPara;

    }


    private ParagraphStyle processCheckList(CheckListSpan currentSpanStart, int attachmentSpanStart, int attachmentSpanEnd) {
        Drawable uncheckedDrawable = currentSpanStart.getUncheckedDrawable();
        Drawable checkedDrawable = currentSpanStart.getCheckedDrawable();
        CheckListSpan newLevelSpan = new CheckListSpan(uncheckedDrawable, checkedDrawable, false);
        CheckListEffect.addCheckMarkSpan(mWatchingView, mWatchingView.getEditableText(), attachmentSpanStart, attachmentSpanEnd, newLevelSpan);
        return newLevelSpan;
    }

    /**
     * Builds the ordered item for a new paragraph. If the previous paragraph, reached through the
     * newline at beginOfPara-1, has an ordered span, the new item joins that span's group via
     * insertListParagraph. Otherwise it is appended to the end of the source span's group. Its
     * mark is then set and the whole group renumbered.
     */
    private ParagraphStyle processOrderedList(Editable text, int beginOfPara, int endOfPara, OrderedListSpan currentSpan) {
        int sttart = beginOfPara - 1;
        TextUtil.seekStartParagraph(text, sttart);
        TextUtil.seekEndParagraph(text, sttart);
        OrderedListSpan listStyle;
        OrderedListSpan[] orderedListStyles = mWatchingView.getEditableText().getSpans(sttart, beginOfPara, OrderedListSpan.class);
        boolean needCreateNewGroup = false;
        if (orderedListStyles.length > 0) {
            listStyle = orderedListStyles[0];
        } else {
            listStyle = currentSpan;
            needCreateNewGroup = true;
        }
        OrderingGroup orderingGroup = listStyle.getOrderingGroup();
        OrderedListSpan newLevelSpan = new OrderedListSpan();
        newLevelSpan.setOrderingGroup(orderingGroup);
        if (needCreateNewGroup) {
            orderingGroup.getOrderList().add(newLevelSpan);
        } else {
            orderingGroup.insertListParagraph(listStyle, newLevelSpan);
        }

        OrderedListEffectR.updateListMarkSpan(text, beginOfPara + 1, beginOfPara + 2, newLevelSpan);
        OrderedListUtils.updateListMarksValue(orderingGroup);
        return newLevelSpan;
    }

    private void copyMargin(ParagraphStyle currentSpan, ParagraphStyle newSpan) {
        if (currentSpan instanceof AbstractListSpan) {
            int margin = ((AbstractListSpan) currentSpan).getCustomMargin();
            ((AbstractListSpan) newSpan).setMargin(margin);
        }
    }

    /**
     * Spans that are empty and sit exactly at the insert position are spread out. Paragraph styles
     * cover the whole surrounding paragraph with SPAN_PARAGRAPH, and character styles cover the
     * inserted text, so 3 characters typed at 10 give 10..13. Character styles use
     * INCLUSIVE_INCLUSIVE at position 0, except ExtendedImageSpan, and EXCLUSIVE_INCLUSIVE
     * elsewhere, so typing right after them extends them.
     */
    private void changeMarkMark(CharSequence s, int start, int before, int count) {
        Spannable text = mWatchingView.getText();
        int pos = start;
        // empty spans at the insert position are stretched over their paragraph or the inserted text
        Object[] spans = text.getSpans(pos, pos + count, Object.class);
        for (Object currentSpan : spans) {
            if (text.getSpanStart(currentSpan) == pos && text.getSpanEnd(currentSpan) == pos) {
                if (currentSpan instanceof ParagraphStyle) {
                    int[][] findParagraphsForSpanning = SelectionUtil.findParagraphsForSpanning(pos, pos, text);
                    int startPos = findParagraphsForSpanning[0][0];
                    int endPos = findParagraphsForSpanning[0][1];
                    text.removeSpan(currentSpan);
                    text.setSpan(currentSpan, startPos, endPos, Spanned.SPAN_PARAGRAPH);
                } else if (currentSpan instanceof CharacterStyle) {
                    int flags = pos == 0 && !(currentSpan instanceof ExtendedImageSpan) ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
                    text.removeSpan(currentSpan);
                    text.setSpan(currentSpan, pos, pos + count, flags);
                }
            }
        }
    }

    /**
     * Optional watcher that receives forwarded changes; null turns forwarding off.
     */
    public void setBackStackTextWatcher(TextWatcher backStackTextWatcher) {
        this.mBackStackTextWatcher = backStackTextWatcher;
    }

    /**
     * A drop switches onTextChanged into drop handling until the drag ends; returning false lets
     * the view's own drag handling run too.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (DragEvent.ACTION_DROP == event.getAction()) {
            mDragState = DragNDropState.START;
        } else if (DragEvent.ACTION_DRAG_ENDED == event.getAction() || DragEvent.ACTION_DROP == event.getAction()) {
            mDragState = DragNDropState.NONE;
        }
        return false;
    }

    /**
     * Hides the next complete edit, so it must be set right before that edit; the first
     * afterTextChanged reached while it is set clears it.
     */
    public void ignoreOneTimeTextWatcher() {
        Timber.i("oneTimeIgnoreTextWatcher");
        mIgnoreState = IgnoreState.IGNORE_ONE_TIME;
    }
    public void fullIgnoreTextWatcher() {
        Timber.i("fullIgnoreTextWatcher");
        mIgnoreState = IgnoreState.IGNORE_FULL;
    }

    public void stopIgnoreTextWatcher() {
        Timber.i("stopIgnoreTextWatcher");
        mIgnoreState = IgnoreState.NONE;
    }

    /**
     * Marks the next change as a paste so that autocompletion is skipped for it.
     */
    public void setPasteState() {
        mInputState = InputState.PASTE;
    }

}
