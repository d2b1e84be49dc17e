package com.sytevel.richtexteditor.converter.style;

/**
 * This style can only be used with a paragraph span.
 */
public interface ParagraphCssStyle {
}
