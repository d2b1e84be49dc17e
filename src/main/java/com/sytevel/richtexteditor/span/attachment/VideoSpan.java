package com.sytevel.richtexteditor.span.attachment;

import com.sytevel.richtexteditor.attachment.FileAttachment;

/**
 * A video attachment. It is shown and handled like a file attachment, with the video stub image as
 * its picture.
 */
public class VideoSpan extends FileSpan {
    public VideoSpan(FileAttachment attachment) {
        super(attachment);
    }
}
