package com.sytevel.richtexteditor.span.attachment;

/**
 * Returns true when the double tap was handled.
 */
public interface OnDoubleTapListener {
    boolean onDoubleTap(ResizableAttachmentSpan span);
}
