package com.sytevel.richtexteditor.editor;

/**
 * Told when a scroll view reaches its top or bottom end.
 */
public interface OnScrollToEndListener {
    void onScrollToEnd();
}
