package com.sytevel.richtexteditor.span.type;

/**
 * Marks styles that are never merged with equal styles of neighbouring ranges.
 */
public interface NoMergeSpan {
}
