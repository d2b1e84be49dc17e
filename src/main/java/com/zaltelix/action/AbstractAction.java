/*
 * Base for editor actions that store and restore span state on Spanned text; it implements the
 * IAction flags and leaves use and the selection getters to subclasses. initStyles snapshots
 * character spans, and initLeadingMarginSpans (through fillListOfSpansList) snapshots paragraph
 * spans, into SpanContainer lists, optionally passing paragraph spans through
 * CharacterStyleFactory.cloneParagraphSpan. After text is replaced,
 * shapeParagraphSpansAfterReplace splits paragraph spans by paragraph, and reSetMark with the
 * reCalculate helpers rebuilds list markers and ordered numbering. mIsNeedUpdate is set by
 * needUpdateDate and cleared by updateData, which subclasses may override to take new bounds.
 */
package com.zaltelix.action;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;

import com.zaltelix.SpanContainer;
import com.commonsware.cwac.richedit.BulletListEffect;
import com.commonsware.cwac.richedit.CheckListEffect;
import com.commonsware.cwac.richedit.OrderedListEffectR;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.CharacterStyleFactory;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.BulletListSpan;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.OrderingGroup;
import com.sytevel.richtexteditor.util.OrderedListUtils;
import com.sytevel.richtexteditor.util.SelectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractAction implements IAction {


    protected boolean mShowPins;
    protected boolean mIsNeedUpdate;

    public AbstractAction() {
        mShowPins = true;
        mIsNeedUpdate = false;
    }

    @Override
    public void updateData(int start, int length) {
        // Only clears the flag; start and length are ignored here, while DeleteSymbolsAction
        // overrides this to store them.
        mIsNeedUpdate = false;
    }

    @Override
    public void needUpdateDate() {
        mIsNeedUpdate = true;
    }

    /**
     * Records each CharacterStyle span that getSpans reports for start..end with its current
     * bounds, keeping the live span object in getSpans order, unsorted.
     */
    protected List<SpanContainer> initStyles(Spanned editable, int start, int end) {
        List<SpanContainer> spanByKeys = new ArrayList<>();
        Object[] objects = editable.getSpans(start, end, CharacterStyle.class);
        for (int i = 0; i < objects.length; i++) {
            int spanStart = editable.getSpanStart(objects[i]);
            int spanEnd = editable.getSpanEnd(objects[i]);
            spanByKeys.add(new SpanContainer(spanStart, spanEnd, objects[i]));
        }
        return spanByKeys;
    }

    /**
     * A word of length 1 is a lone character carrying the attachment, so it is selected; any other
     * length, such as 0 or 3, resets the span to its default state.
     */
    protected void changeImageSpanState(AttachmentSpan attachmentSpan, int sizeOfWord) {
        if (sizeOfWord == 1)
            attachmentSpan.select();
        else
            attachmentSpan.setDefaultState();
    }

    /**
     * True only when the word is one character and at least one stored span is an AttachmentSpan;
     * getSelectionEnd uses this to keep the caret at the start.
     */
    protected boolean isImageSpanAdd(String word, List<SpanContainer> styles){
        if (word.length() != 1)
            return false;
        boolean isImageAdd = false;
        for (SpanContainer style : styles)
            if (style.getStyle() instanceof AttachmentSpan)
                isImageAdd = true;
        return isImageAdd;
    }

    /**
     * Walks the paragraphs SelectionUtil finds for start..end and records each ParagraphStyle span
     * over them with its bounds and flags; a span covering several paragraphs is recorded once per
     * paragraph. Returns an empty list when no paragraphs are found.
     */
    protected List<SpanContainer> fillListOfSpansList(int start, int end, Spanned editable, boolean isClone){
        List<SpanContainer> styles = new ArrayList<>();
        List<SpanContainer> alignmentSpans = new ArrayList<>();
        int[][] p = SelectionUtil.findParagraphsForSpanning(start, end, editable);
        if (p == null)
            return styles;
        for (int i = 0; i < p.length; i++) {
            ParagraphStyle[] paragraphSpans = editable.getSpans(p[i][0], p[i][1],
                    ParagraphStyle.class);
            for (ParagraphStyle span: paragraphSpans){
                int s = editable.getSpanStart(span);
                int e = editable.getSpanEnd(span);
                int flag = editable.getSpanFlags(span);
                SpanContainer styleContainer = null;
                // With isClone the stored span comes from
                // CharacterStyleFactory.cloneParagraphSpan, and list spans also take the
                // original's first-line leading margin through setMargin.
                if (isClone){
                    if (span instanceof  LeadingMarginSpan){
                        LeadingMarginSpan styleForSave = (LeadingMarginSpan) CharacterStyleFactory.cloneParagraphSpan(span);
                        if (styleForSave instanceof  AbstractListSpan) {
                            ((AbstractListSpan)styleForSave).setMargin(((AbstractListSpan) span).getLeadingMargin(true));
                        }
                        styleContainer = new SpanContainer(s, e, styleForSave, flag);
                    } else {
                            // Any paragraph span that is not a LeadingMarginSpan is cast to
                            // AlignmentSpan here, so no other ParagraphStyle type is expected.
                            AlignmentSpan styleForSave = (AlignmentSpan) CharacterStyleFactory.cloneParagraphSpan(span);
                        styleContainer = new SpanContainer(s, e, styleForSave, flag);
                    }
                } else {
                    styleContainer = new SpanContainer(s, e, span, flag);
                }
                if (span instanceof  AlignmentSpan)
                    alignmentSpans.add(styleContainer);
                else
                    styles.add(styleContainer);
            }
        }
        sortStyleListForStartIndex(styles);
        sortStyleListForStartIndex(alignmentSpans);
        // Both groups are sorted by start, then alignment spans follow the rest; for example a
        // bullet at 10, an alignment at 0 and a bullet at 4 come out in the order 4, 10, 0.
        styles.addAll(alignmentSpans);
        return styles;
    }

    /**
     * Each paragraph span from the start of the paragraph holding start up to end is removed and
     * set again over each paragraph its old range now covers, so one span stretched over an
     * inserted newline becomes one span per line.
     */
    protected void shapeParagraphSpansAfterReplace(SpannableStringBuilder editable, int start, int end) {
        int[] p = SelectionUtil.findParagraphForSpanningWithoutSplit(start, end, editable);
        ParagraphStyle[] paragraphSpans =  editable.getSpans(p[0], end, ParagraphStyle.class);
        for (ParagraphStyle span: paragraphSpans){
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);
            int flag = editable.getSpanFlags(span);
            editable.removeSpan(span);
            // e - 1 is the span's last character; Math.max keeps the range from running backwards
            // for an empty span where e equals s.
            int[][] pNew = SelectionUtil.findParagraphsForSpanning(s, Math.max(s, e - 1), editable);
            for (int i = 0; i < pNew.length; i++) {
                editable.setSpan(span, pNew[i][0], pNew[i][1], flag);
                // The first paragraph reuses the original span; each later one gets a fresh
                // instance, created by class for list spans and cloned otherwise, and the instance
                // made after the last paragraph goes unused.
                if (span instanceof  AbstractListSpan) {
                    span = (ParagraphStyle) CharacterStyleFactory.createSpanByClass(span.getClass());
                }
                else {
                    span = CharacterStyleFactory.cloneParagraphSpan(span);
                }
            }
        }
    }


    protected List<SpanContainer> initLeadingMarginSpans(Spanned editable, int start, int end, boolean isClone) {
        List<SpanContainer> liststyles = new ArrayList<>();
        // indexOf gives -1 when no newline follows start, making fixStart 0 and the result empty;
        // otherwise capture begins just after that newline, e.g. "ab\ncd" with start 1 gives
        // fixStart 3, so the paragraph holding start is left out.
        int fixStart = editable.toString().indexOf('\n', start) + 1;
        if (fixStart != 0) {
            liststyles = fillListOfSpansList(fixStart, end, editable, isClone);
        }
        return liststyles;
    }

    protected List<SpanContainer> initLeadingMarginSpansInConstructor(Spanned editable, int start, int end, boolean isClone) {
        List<SpanContainer> liststyles = new ArrayList<>();
        // Same newline check as initLeadingMarginSpans, but capture begins at start itself, so the
        // paragraph holding start is included.
        int fixStart = editable.toString().indexOf('\n', start) + 1;
        if (fixStart != 0 ) {
            liststyles = fillListOfSpansList(start, end, editable, isClone);
        }
        return liststyles;

    }

    protected void sortStyleListForStartIndex(List<SpanContainer> spanKeyList) {
        Collections.sort(spanKeyList, new Comparator<SpanContainer>() {
            @Override
            public int compare(SpanContainer lhs, SpanContainer rhs) {
                // Ascending by start; offsets are non-negative so the subtraction cannot overflow,
                // and Collections.sort keeps equal starts in their existing order.
                return lhs.getStart() - rhs.getStart();
            }
        });
    }

    protected void reCalculateOrderedListsWhileRemoving(AbstractListSpan abstractListSpan) {
        if (abstractListSpan instanceof OrderedListSpan) {
            OrderedListUtils.reCalculateOrderedListsWhileRemoving((OrderedListSpan) abstractListSpan);
        }
    }

    protected void reCalculateOrderedListsWhileAdding(Spannable editable, ParagraphStyle paragraphStyle, int start, int end) {
        if (paragraphStyle instanceof OrderedListSpan) {
            OrderedListUtils.newReCalculateOrderedListsWhileAdding(editable,  (OrderedListSpan) paragraphStyle, start, end);
        }
    }

    /**
     * Re-creates the visible marker of a restored list span over the single character from start +
     * 1 to start + 2. An ordered list first gets a new OrderingGroup so it is numbered apart from
     * any group it belonged to; check lists also need the editor; other spans are left unchanged.
     */
    protected void reSetMark(ParagraphStyle span, Editable editable, SpanContainer styleContainer, CustomEditText customEditText) {
        if (span instanceof OrderedListSpan) {
            OrderedListSpan oldListSpan = (OrderedListSpan) span;
            OrderingGroup oderingGroup = new OrderingGroup();
            oldListSpan.setOrderingGroup(oderingGroup);
            OrderedListEffectR.updateListMarkSpan(editable, styleContainer.getStart() + 1, styleContainer.getStart() + 2, oldListSpan);
        } else if (span instanceof CheckListSpan) {
            CheckListEffect.addCheckMarkSpan(customEditText, editable, styleContainer.getStart() + 1, styleContainer.getStart() + 2, (CheckListSpan) span);
        } else if (span instanceof  BulletListSpan){
            BulletListEffect.updateListMarkSpan(editable,styleContainer.getStart() + 1,
                    styleContainer.getStart() + 2,(BulletListSpan) span);
        }
    }

    @Override
    public void setShowPins(boolean isShow) {
        mShowPins = isShow;
    }

    @Override
    public boolean isShowPins() {
        return mShowPins;
    }
}
