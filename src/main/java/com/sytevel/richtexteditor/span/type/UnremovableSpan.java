package com.sytevel.richtexteditor.span.type;

/**
 * Marks spans that editing never removes, even when their range is empty.
 */
public interface UnremovableSpan {
}
