/*
 * Snapshots character spans over a selection and, on use, makes a copy of the text carry exactly
 * that set: spans now in the range but not in the snapshot are removed, each snapshot span is set
 * at its stored bounds, and alignment spans in the selection get TextUtil.ignoreMargin. The second
 * constructor snapshots the same range as another ChangeStyleAction from newer text.
 */
package com.zaltelix.action;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ParagraphStyle;

import com.zaltelix.SpanContainer;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.util.TextUtil;

import java.util.List;

public class ChangeStyleAction extends AbstractAction {

    private List<SpanContainer> mStyles;
    //original text selection indexes
    private int mStart;
    private int mSize;

    private SpanContainer mStyleWhichNeedDelete;

    public ChangeStyleAction(Spanned editable, int start, int size) {
        mStart = start;
        mSize = size;
        mStyles = initStyles(editable, mStart, mStart + mSize);

    }

    public ChangeStyleAction(Spanned editable, ChangeStyleAction lastAction) {
        mStart = lastAction.getStart();
        mSize = lastAction.getSize();
        mStyles = initStyles(editable, mStart, mStart + mSize);
    }

    @Override
    public Spanned use(Spanned editable, CustomEditText customEditText) {
        SpannableStringBuilder editables = new SpannableStringBuilder(editable);
        removeExtraSpans(editables);
        for (SpanContainer styleContainer : mStyles) {
            // Exclusive-exclusive by default; a span that is also a ParagraphStyle uses
            // SPAN_PARAGRAPH only when it ends at the end of the text, where Android accepts a
            // paragraph boundary, and SPAN_INCLUSIVE_EXCLUSIVE elsewhere.
            int flag = editables.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (styleContainer.getStyle() instanceof  ParagraphStyle){
                flag = styleContainer.getEnd() == editables.length() ? editables.SPAN_PARAGRAPH : editables.SPAN_INCLUSIVE_EXCLUSIVE;
            }
            editables.setSpan(styleContainer.getStyle(),
                    styleContainer.getStart(),
                    styleContainer.getEnd(),
                    flag);
        }
        reSetIgnoreMarginList(editables, getSelectionStart(), getSelectionEnd());
        return editables;
    }

    private void reSetIgnoreMarginList(SpannableStringBuilder editable, int start, int end){
        AlignmentSpan[] spans = editable.getSpans(start, end, AlignmentSpan.class);
        for (AlignmentSpan span: spans){
            // The flag passed to ignoreMargin is true only for ALIGN_CENTER.
            boolean isCenterAlignment = span.getAlignment() == Layout.Alignment.ALIGN_CENTER;
            TextUtil.ignoreMargin(editable, editable.getSpanStart(span), editable.getSpanEnd(span), isCenterAlignment);
        }
    }

    @Override
    public int getSelectionStart(){
        return mStart;
    }

    @Override
    public int getSelectionEnd(){
        return mStart + mSize;
    }

    private void removeExtraSpans(SpannableStringBuilder editable){
        // Spans found now are compared with the snapshot by List.contains, that is by
        // SpanContainer equality, and those not present are removed.
        List<SpanContainer> spanContainers = initStyles(editable, mStart, mStart + mSize);
        for (SpanContainer styleContainer : spanContainers) {
            if (!mStyles.contains(styleContainer))
                editable.removeSpan(styleContainer.getStyle());
        }
    }

    public int getStart(){
        return mStart;
    }

    public int getSize(){
        return mSize;
    }


}
