package com.sytevel.richtexteditor.span.attachment;

/**
 * Interaction state of an attachment span.
 */
public enum AttachmentSpanState {
    DEFAULT,
    SELECTED,
    RESIZING,
    LOADING,
    DELETED,
    /**
     * Deleted by the user through the span's close icon.
     */
    DELETE_FORCE
}
