/*
 * Callback handed the attachment span that got the long press.
 */
package com.sytevel.richtexteditor.span.attachment;

public interface OnLongPressListener {
    void onLongPress(AttachmentSpan span);
}
