package com.sytevel.richtexteditor.span.attachment;

/**
 * A span running some work, such as playback, that can be stopped.
 */
public interface Workable {
    void stop();
}
