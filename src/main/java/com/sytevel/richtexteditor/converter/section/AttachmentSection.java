/*
 * Section of a text range from start to end that holds the attachment span found over it; the span
 * can be replaced after construction.
 */
package com.sytevel.richtexteditor.converter.section;

import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;

public class AttachmentSection extends Section {
    private AttachmentSpan mAttachmentSpan;

    public AttachmentSection(int start, int end, AttachmentSpan attachmentSpan) {
        super(start, end);
        mAttachmentSpan = attachmentSpan;
    }

    public void setAttachmentSpan(AttachmentSpan attachmentSpan) {
        this.mAttachmentSpan = attachmentSpan;
    }

    public AttachmentSpan getAttachmentSpan() {
        return mAttachmentSpan;
    }
}
