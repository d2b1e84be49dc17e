package com.sytevel.richtexteditor.span.attachment;

/**
 * Told when a file span is selected, deselected, or tapped again for a preview at the given point.
 */
public interface OnFilePreviewListener {
    void onSelected(FileSpan span);

    void onPreview(FileSpan span, long x, long y);

    void onDeselected(FileSpan span);
}
