package com.sytevel.richtexteditor.span;

/**
 * Paragraph alignment set by the editor. It is an android.text.style.AlignmentSpan, so layouts and
 * the code that reads alignments through the platform interface see it.
 */
public class AlignmentSpan extends android.text.style.AlignmentSpan.Standard {

    public AlignmentSpan(TextAlignment alignment) {
        super(alignment.getLayoutAlignment());
    }
}
