package com.sytevel.richtexteditor.editor;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

import com.zaltelix.SpanContainer;
import com.commonsware.cwac.richedit.AudioSpanEffect;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;
import com.sytevel.richtexteditor.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AutocompletionController {

    int mStart = -1;

    List<SpanContainer> mCharacterContainers = new ArrayList<>();
    List<SpanContainer> mParagraphContainers = new ArrayList<>();

    public void onTextChange(Editable editable, int start, int count, CustomEditText cet) {
        if (count > 0 && mStart != -1) {
            if (start == mStart) {
                for (SpanContainer container : mParagraphContainers) {
                    int[][] spanInfo = SelectionUtil.findParagraphsForSpanning(container.getStart(), container.getStart(), editable);
                    editable.setSpan(container.getStyle(), spanInfo[0][0], spanInfo[0][1], container.getFlag());
                }

                for (SpanContainer container : mCharacterContainers) {
                    Object style = container.getStyle();
                    if (style instanceof AttachmentSpan) {
                        char sign = "\u0001".charAt(0);
                        if (sign == editable.charAt(container.getStart())) {
                            editable.setSpan(container.getStyle(), container.getStart(), container.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (style instanceof AudioSpan) {
                                AudioSpan audioSpan = (AudioSpan)style;
                                audioSpan.setDefaultState();
                                AudioSpanEffect.updateListeners(audioSpan, cet);
                            }

                        }
                    } else {
                        editable.setSpan(container.getStyle(), container.getStart(), container.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            clearList();
            mStart = -1;
        }
    }

    public void beforeTextChange(Editable editable, int start, int count, int after) {
        if (count > 1) {
            clearList();
            getAttachmentSpan(editable, start, count, after);
            if (CustomEditText.INVISIBLE_SYMBOL == editable.charAt(start)) {
                getParagraphSpans(editable, start, count, after);
            }

            if (mCharacterContainers.size() > 0 ||
                mParagraphContainers.size() > 0) {
                mStart = start;
            }
        }
    }

    private void clearList() {
        mParagraphContainers.clear();
        mCharacterContainers.clear();
    }

    private void getParagraphSpans(Editable editable, int start, int count, int after) {
        int endIndex = start + after;
        ParagraphStyle[] styles = editable.getSpans(start , endIndex, ParagraphStyle.class);
        ListMark[] listMarks = editable.getSpans(start , endIndex, ListMark.class);
        writeSpansToSpanContainerList(editable, styles, mParagraphContainers);
        writeSpansToSpanContainerList(editable, listMarks, mCharacterContainers);
    }

    private void getAttachmentSpan(Editable editable, int start, int count, int after) {
        writeSpansToSpanContainerList(editable, editable.getSpans(start, after + start, AttachmentSpan.class), mCharacterContainers);
    }

    private void writeSpansToSpanContainerList(Editable editable, Object[] spans, List<SpanContainer> listToWriteTo) {
        for (Object span : spans) {
            listToWriteTo.add(new SpanContainer(editable.getSpanStart(span), editable.getSpanEnd(span), span, editable.getSpanFlags(span)));
        }
    }

}
