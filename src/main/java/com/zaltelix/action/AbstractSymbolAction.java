/*
 * Shared logic for actions that replace the text between mStart and mStart + mSize with mWord and
 * then re-apply the stored character spans (mStyles) and paragraph spans (mListStyles). use works
 * on a SpannableStringBuilder copy: it snapshots spans over the range, drops character spans lying
 * wholly inside it and, for list or multi-line cases, paragraph spans, then replaces the text,
 * re-splits paragraph spans, restores the stored spans with their list markers and renumbers
 * ordered lists. The AddWordAction and DeleteSymbolsAction constructors fill the fields, which
 * must be set before use runs.
 */
package com.zaltelix.action;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.text.style.SuggestionSpan;

import com.zaltelix.SpanContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.list.AbstractListSpan;
import com.sytevel.richtexteditor.span.list.OrderedListSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;
import com.sytevel.richtexteditor.util.OrderedListUtils;
import com.sytevel.richtexteditor.util.SpansUtil;

import java.util.List;

public class AbstractSymbolAction extends AbstractAction {

    /**
     * Text that use inserts; its length also sets the selection end and the attachment state.
     */
    protected String mWord;
    protected int mStart;
    /**
     * Character span snapshots set back by use at their stored offsets, which match where mWord
     * lands after the replace.
     */
    protected List<SpanContainer> mStyles;
    protected List<SpanContainer> mListStyles;
    /**
     * Length of the range use removes from the current text, which need not equal mWord's length.
     */
    protected int mSize;



    /**
     * Before each stored span is set, clearSpans drops spans of the same class in its range so
     * restoring does not stack duplicates; leading-margin spans then get their marker rebuilt and
     * ordered numbering recalculated.
     */
    public void setParagraphSpans(SpannableStringBuilder editable, List<SpanContainer> styles, CustomEditText customEditText) {
        for (SpanContainer styleContainer : styles) {
            ParagraphStyle span = (ParagraphStyle) styleContainer.getStyle();
            clearSpans(editable, styleContainer);
            editable.setSpan(span,
                    styleContainer .getStart(),
                    styleContainer .getEnd(),
                    styleContainer .getFlag());

            if (span instanceof LeadingMarginSpan) {
                reSetMark(span, editable, styleContainer, customEditText);
                reCalculateOrderedListsWhileAdding(editable, (ParagraphStyle) styleContainer.getStyle(), styleContainer.getStart(), styleContainer.getEnd());
            }
        }
    }

    /**
     * SuggestionSpans are always dropped; any other span is removed only when its current bounds
     * lie wholly inside start..end, and removed attachments are reported to the handler. Spans
     * reaching outside the range stay and are trimmed by the later replace.
     */
    public void removeCharacterSpans(SpannableStringBuilder editable,
                                      List<SpanContainer> styles,
                                      int start,
                                      int end,
                                      CustomEditText.OnImageStateChangedHandler handler) {
        for (SpanContainer styleContainer : styles) {
            Object span = styleContainer.getStyle();
            if (span instanceof SuggestionSpan) {
                editable.removeSpan(span);
                continue;
            }
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);

            if (start <= spanStart && end >= spanEnd) {
                editable.removeSpan(span);
                stopAttachmentAction(span, handler);
            }
        }
    }


    private void stopAttachmentAction(Object span, CustomEditText.OnImageStateChangedHandler handler) {
        if (span instanceof AttachmentSpan)
            handler.onDeleteAttachmentSpan((AttachmentSpan) span);
    }

    /**
     * Removes each stored paragraph span and, for list spans, its marker span; ordered lists are
     * then renumbered and passed to reSetMark.
     */
    public void removeParagraphSpans(SpannableStringBuilder editable,
                                      List<SpanContainer> styles,
                                      CustomEditText customEditText) {
        for (SpanContainer styleContainer : styles) {
            ParagraphStyle span = (ParagraphStyle) styleContainer.getStyle();
            editable.removeSpan(span);
            if (span instanceof AbstractListSpan) {
                AbstractListSpan listSpan = (AbstractListSpan) span;
                editable.removeSpan(listSpan.getMarkSpan()); //try to remove mark span
                if (span instanceof OrderedListSpan) {
                    reCalculateOrderedListsWhileRemoving((OrderedListSpan) span);
                    reSetMark(span, editable, styleContainer, customEditText);
                }
            }

        }
    }

    public void setCharacterSpan(SpannableStringBuilder editable,
                                              List<SpanContainer> styles,
                                              CustomEditText customEditText, int sizeOfWord) {
        for (SpanContainer styleContainer : styles) {
            // 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text typed at a style's end takes that
            // style; attachments use 33, SPAN_EXCLUSIVE_EXCLUSIVE, so typing beside them does not
            // extend them.
            int flag = 34;
            if (styleContainer.getStyle() instanceof ListMark) {
                continue;
            } else if (styleContainer.getStyle() instanceof AttachmentSpan) {
                AttachmentSpan attachmentSpan = (AttachmentSpan) styleContainer.getStyle();
                // The restored attachment reports state changes to this editor's listener and is
                // selected only when mWord is one character.
                attachmentSpan.setOnStateChangedListener(customEditText.getOnStateChangeListener());
                changeImageSpanState(attachmentSpan, sizeOfWord);
                flag = 33;
            }
            SpansUtil.setCharacterSpanAndShapeOther(editable, styleContainer.getStart(),
                    styleContainer.getEnd(),
                    (CharacterStyle) styleContainer.getStyle(),
                    flag);
        }
    }

    private void clearSpans(Spannable editable, SpanContainer styleContainer) {
        // Matches by the stored span's exact class over its range, so every span of that class
        // there, including the stored one, is removed.
        Object[] spansToRemove = editable.getSpans(styleContainer.getStart(), styleContainer.getEnd(), styleContainer.getStyle().getClass());
        for (Object o : spansToRemove) {
            editable.removeSpan(o);
        }
    }


    @Override
    public Spanned use(Spanned editable, CustomEditText customEditText) {
        List<SpanContainer> styles = initStyles(editable, mStart, mStart + mSize);
        SpannableStringBuilder textCopy = new SpannableStringBuilder(editable);
        List<SpanContainer> pstyles = initLeadingMarginSpans(textCopy, mStart, mStart + mSize, false);
        // True when the text being removed contains a newline.
        boolean isMultilineDeletion = textCopy.subSequence(mStart, mStart + mSize).toString().indexOf('\n') != -1;
        customEditText.stopAttachmentSpan();
        SpansUtil.shapeBUISpans(textCopy, mStart, mStart + mSize);
        removeCharacterSpans(textCopy,
                styles,
                mStart,
                mStart + mSize,
                customEditText.getOnAttachmentStateChangedHandler());
        // Existing paragraph spans are removed only when list styles will be restored or the
        // removed range crosses lines; otherwise the current paragraph formatting stays.
        if (mListStyles.size() > 0 || isMultilineDeletion){
            removeParagraphSpans(textCopy, pstyles, customEditText);
        }
        // For example mStart 5, mSize 3 and mWord "xy": characters 5 to 7 become "xy" and the text
        // shortens by one.
        textCopy.replace(mStart, mStart + mSize, mWord);
        shapeParagraphSpansAfterReplace(textCopy, mStart, mStart + mWord.length());
        setCharacterSpan(textCopy, mStyles, customEditText, mWord.length());
        setParagraphSpans(textCopy, mListStyles, customEditText);
        OrderedListUtils.reCalculateOrderedList(mStart + mWord.length(), textCopy);
        return textCopy;
    }

    private void onDeleteAttachmentSpan(Spanned editable, CustomEditText customEditText) {
        AttachmentSpan[] attachmentSpans = editable.getSpans(mStart, mStart + mSize, AttachmentSpan.class);
        if (attachmentSpans == null){
            return;
        }

        CustomEditText.OnImageStateChangedHandler handler = customEditText.getOnAttachmentStateChangedHandler();
        for (AttachmentSpan imageSpan : attachmentSpans){
            handler.onDeleteAttachmentSpan(imageSpan);
        }
    }

    @Override
    public int getSelectionStart(){
       return mStart;
    }

    @Override
    public int getSelectionEnd(){
        // The caret collapses to mStart when the restored word is a single attachment character;
        // otherwise it follows the word, so mStart 10 and "abc" give 13.
        return  isImageSpanAdd(mWord, mStyles) ? mStart : mStart + mWord.length();
    }

    public int getStart() {
        return mStart;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public String getWord() {
        return mWord;
    }
}
