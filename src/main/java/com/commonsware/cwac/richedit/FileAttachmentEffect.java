/*
 * Handles file attachments. createNewSpan gives the attachment a new Metadata built from its
 * current one and wraps it in a FileSpan, and getSpanParameter reads the attachment back. The
 * drawable comes from the attachment, while the editor and paste setup hooks do nothing.
 */
package com.commonsware.cwac.richedit;

import android.graphics.drawable.Drawable;

import com.sytevel.richtexteditor.attachment.FileAttachment;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.FileSpan;

public class FileAttachmentEffect extends BaseAttachmentEffect<FileSpan, FileAttachment> {


    public FileAttachmentEffect(Class<FileSpan> clazz, Class<FileAttachment> paramClazz) {
        super(clazz, paramClazz);
    }

    @Override
    protected Drawable getDrawable(FileAttachment param) {
        return param.getDrawable();
    }

    @Override
    protected void initFromEditor(FileSpan span, CustomEditText editor) {
    }

    @Override
    protected void initPasteSpanData(FileSpan span, FileAttachment val) {

    }

    @Override
    public FileSpan createNewSpan(FileAttachment param) {
        // The new Metadata is set on the passed attachment itself, so the caller's object changes
        // too.
        param.setMetadata(new Metadata(param.getMetadata()));
        return new FileSpan(param);
    }

    @Override
    public FileAttachment getSpanParameter(FileSpan span) {
        // The span's attachment is cast to FileAttachment.
        return (FileAttachment) span.getAttachment();
    }
}
