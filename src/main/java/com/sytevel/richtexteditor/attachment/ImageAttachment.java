/*
 * Image attachment that adds size bounds: maximum width and height taken from the handler when
 * constructed, plus a fixed minimum width of 150.
 */
package com.sytevel.richtexteditor.attachment;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sytevel.richtexteditor.AttachmentHandler;

public class ImageAttachment extends Attachment {
    private static final int MIN_WIDTH = 150;
    private int MIN_HEIGHT;
    private int mMaxWidth;
    private int mMaxHeight;

    /**
     * The handler must be non-null because its limits are read here.
     */
    public ImageAttachment(Context context, String cid, Drawable drawable, AttachmentHandler attachmentHandler) {
        super(context, cid, drawable, attachmentHandler);
        mMaxHeight = attachmentHandler.getMaxAttachmentHeight();
        mMaxWidth = attachmentHandler.getMaxAttachmentWidth();
    }

    @Override
    public Attachment clone() {
        // The new instance reads its limits from the handler first; only the max width is then
        // overwritten from this one, so the max height stays whatever the handler reports.
        ImageAttachment newAttachment = new ImageAttachment(getContext(), getCid(), getDrawable(), getAttachmentHandler());
        copyParams(newAttachment);
        newAttachment.setMaxWidth(mMaxWidth);
        return newAttachment;
    }

    /**
     * Unlike clone, copies both limits from the source without asking the handler.
     */
    public ImageAttachment(ImageAttachment imageAttachment) {
        super(imageAttachment);
        mMaxHeight = imageAttachment.getMaxAllowedHeight();
        mMaxWidth = imageAttachment.getMaxAllowedWidth();
    }

    public int getMaxAllowedWidth() {
        return mMaxWidth;
    }

    public int getMinAllowedHeight() {
        return MIN_HEIGHT;
    }

    public int getMaxAllowedHeight() {
        return mMaxHeight;
    }

    public void setMaxWidth(int width) {
        if(mMaxWidth != width) {
            mMaxWidth = width;
        }
    }

    public int getMinAllowedWidth() {
        return MIN_WIDTH;
    }
}
