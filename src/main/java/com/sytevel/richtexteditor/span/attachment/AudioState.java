package com.sytevel.richtexteditor.span.attachment;

/**
 * Player state of an audio span, and the actions it asks its listener for. DESCRIPTION asks to
 * edit the description.
 */
public enum AudioState {
    VOID,
    PLAY,
    PAUSE,
    RECORD,
    DESCRIPTION
}
