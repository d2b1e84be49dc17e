package com.sytevel.richtexteditor.span;

/**
 * A span that stops reacting to taps while its editor is read-only.
 */
public interface IReadOnlyMode {
    void setReadOnlyMode(boolean readOnlyMode);

    boolean isReadOnlyMode();
}
