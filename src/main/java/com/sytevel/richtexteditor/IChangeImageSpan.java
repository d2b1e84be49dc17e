package com.sytevel.richtexteditor;

/**
 * Told when an attachment span between start and end starts to be resized.
 */
public interface IChangeImageSpan {
    void changeImageSpan(int start, int end, Object span);
}
