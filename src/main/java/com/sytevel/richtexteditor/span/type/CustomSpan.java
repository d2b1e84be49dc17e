package com.sytevel.richtexteditor.span.type;

/**
 * Marks the editor's own character spans. Character spans without it (keyboard composing and
 * suggestion spans, search highlight) are dropped before a note is saved.
 */
public interface CustomSpan {
}
