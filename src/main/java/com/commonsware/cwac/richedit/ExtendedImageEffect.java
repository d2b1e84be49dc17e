/*
 * Handles image attachments. createNewSpan gives the attachment fresh metadata stamped with the
 * creation time, wraps it in an ExtendedImageSpan and registers the span with a recycle
 * controller; clearData recycles every registered span after the base cleanup. initFromEditor
 * wires the editor's handlers onto a span and sizes attachments that lack dimensions.
 * applyToSelection delegates to the base apply.
 */
package com.commonsware.cwac.richedit;

import android.graphics.drawable.Drawable;

import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.editor.AttachmentRecycleController;
import com.sytevel.richtexteditor.editor.CustomEditText;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;

import java.util.Date;

public class ExtendedImageEffect<T, J> extends BaseAttachmentEffect<ExtendedImageSpan, ImageAttachment> {

    /**
     * Tracks every span made by createNewSpan until clearData recycles them.
     */
    private AttachmentRecycleController mImageRecycleController
            = new AttachmentRecycleController();

    public ExtendedImageEffect(Class<ExtendedImageSpan> clazz, Class<ImageAttachment> paramClazz) {
        super(clazz, paramClazz);
    }

    @Override
    protected void initFromEditor(ExtendedImageSpan span, CustomEditText editor) {

        updateListeners(span, editor);

        ImageAttachment attachment = span.getAttachment();
        // Example: a max width of 800 and a 400 by 200 drawable give a ratio of 2.0 and a height
        // of 400. Attachments that already have both dimensions keep them.
        if (attachment.getWidth() == 0 || attachment.getHeight() == 0) {
            int maxImgWidth = editor.getMaxImageWidth();

            span.getAttachment().setMaxWidth(maxImgWidth);
            span.getAttachment().setWidth(maxImgWidth);
            Drawable drawable = span.getImage();
            float ratio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            span.getAttachment().setHeight((int) (maxImgWidth / ratio));
        }
    }

    @Override
    protected Drawable getDrawable(ImageAttachment imageAttachment) {
        return imageAttachment.getDrawable();
    }

    /**
     * Connects the double-tap, size-change, long-press and state-change callbacks to the editor's
     * handlers, with long press going to the drag controller.
     */
    public static void updateListeners(ExtendedImageSpan span, CustomEditText editor) {
        //update listeners
        span.setOnDoubleTapListener(editor.getOnImageDoubleTapHandler());
        span.setOnImageSpanSizeChangedListener(editor.getOnImageSizeChangedHandler());
        span.setOnLongPressListener(editor.getDragController());
        span.setOnStateChangedListener(editor.getOnAttachmentStateChangedHandler());
    }

    @Override
    public ExtendedImageSpan createNewSpan(ImageAttachment imageRichEditParam) {
        // The incoming metadata is replaced on the passed attachment, so only its description
        // survives into the new Metadata.
        Metadata metadata = new Metadata();
        metadata.setCreateDate(new Date().getTime());
        if(imageRichEditParam.getMetadata() != null) {
            metadata.setDescription(imageRichEditParam.getMetadata().getDescription());
        }
        imageRichEditParam.setMetadata(metadata);
        ExtendedImageSpan span = new ExtendedImageSpan(imageRichEditParam);
        mImageRecycleController.add(span);
        return span;
    }

    @Override
    protected void initPasteSpanData(ExtendedImageSpan span, ImageAttachment val) {
        //NOOP!
    }

    @Override
    public void applyToSelection(CustomEditText editText, ImageAttachment val) {
        apply(editText, val);
    }

    @Override
    public ImageAttachment getSpanParameter(ExtendedImageSpan span) {
        return span.getAttachment();
    }

    @Override
    public void clearData() {
        super.clearData();
        mImageRecycleController.recycle();
    }
}
