package com.sytevel.richtexteditor.editor;

import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;

import java.util.HashSet;

/**
 * Tracks attachment spans in a set, so adding the same span twice keeps one entry. recycle calls
 * destroy on each tracked span.
 */
public class AttachmentRecycleController {
    private HashSet<AttachmentSpan> mImageSpansList = new HashSet<AttachmentSpan>();

    public void add(AttachmentSpan attachmentSpan) {
        mImageSpansList.add(attachmentSpan);
    }

    public void remove(AttachmentSpan attachmentSpan) {
        mImageSpansList.remove(attachmentSpan);
    }

    /**
     * The set is not cleared here, so destroyed spans stay tracked.
     */
    public void recycle() {
        for(AttachmentSpan imageSpan: mImageSpansList) {
            imageSpan.destroy();
        }
    }
}
