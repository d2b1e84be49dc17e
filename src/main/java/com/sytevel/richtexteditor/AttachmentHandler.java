/*
 * Contract an attachment uses to reach its context, size limits, icons, padding, border color and
 * stubs, and to look up other attachments by cid; ImageAttachment reads its maximum width and
 * height from it when constructed.
 */
package com.sytevel.richtexteditor;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.sytevel.richtexteditor.attachment.ImageAttachment;

public interface AttachmentHandler {
    Context getContext();
    int getMaxAttachmentWidth();
    int getMaxAttachmentHeight();
    BitmapDrawable getCloseAudioIcon();
    BitmapDrawable getCloseImgIcon();
    Rect getViewPadding();
    int getImageBorderColor();
    BitmapDrawable getPinIcon();

    void setViewPadding(Rect padding);

    @Deprecated
    ImageAttachment getAttachmentByCid(String cid);

    <T> T getAttachmentByCid(String cid, Class<T> kclass);

    BitmapDrawable getDrawableByExtension(String extension);
    BitmapDrawable getAudioStub();
    BitmapDrawable getVideoStub();
}
