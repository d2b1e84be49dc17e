package com.sytevel.richtexteditor;

import com.sytevel.richtexteditor.span.attachment.FileSpan;

/**
 * Opens the preview of a file attachment tapped at the given point.
 */
public interface IPreviewListener {
    void previewFile(FileSpan span, long x, long y);
}
