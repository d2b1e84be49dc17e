/*
 * File attachment with no extra state; clone constructs a new instance from the constructor fields
 * and lets copyParams copy every base field onto it.
 */
package com.sytevel.richtexteditor.attachment;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sytevel.richtexteditor.AttachmentHandler;

public class FileAttachment extends Attachment {

    public FileAttachment(Context context, String cid, Drawable drawable, AttachmentHandler attachmentHandler) {
        super(context, cid, drawable, attachmentHandler);
    }

    @Override
    public Attachment clone(){
        FileAttachment newAttachment = new FileAttachment(getContext(),getCid(),getDrawable(),getAttachmentHandler());
        copyParams(newAttachment);
        return newAttachment;
    }
}
