/*
 * Turns an a element into a file attachment span. The icon drawable is chosen by the file
 * extension from the parent parser's metadata. The attachment is looked up by its href cid and
 * sized from the width and height attributes. The span's padding comes from the attachment
 * handler.
 */
package com.sytevel.richtexteditor.converter.parser.attachment;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.attachment.FileAttachment;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.parser.character.AbstractCharacterParser;
import com.sytevel.richtexteditor.span.attachment.FileSpan;

import java.util.HashMap;

public class FileAttachmentParser extends AbstractAttachmentParser{

    public final static String ATTR_UTI = "uti";

    @Override
    public boolean canHandle(HtmlElement tag) {
        return HtmlElement.A.equals(tag);
    }

    @Override
    public Spanned parse() {
        SpannableStringBuilder resultBuilder = getSpannableStringBuilder();

        String id = getAttributeValue(KEY_ID);

        // Without an href there is no cid to resolve, so the builder is returned as is and
        // finish() is skipped.
        if( id == null) {
            return resultBuilder;
        }

        HashMap<String, String> attr = getParentParser().getAttributes();

        AttachmentHandler handler = getAttachmentHandler();
        Metadata metadata =  ((AbstractCharacterParser)getParentParser()).getMetadata();
        // When the parent has no metadata, null is passed as the extension, and the handler
        // decides which drawable to return.
        String extension = (metadata != null) ? metadata.getExtension() : null;
        BitmapDrawable drawable = handler.getDrawableByExtension(extension);

        FileAttachment attachment = handler.getAttachmentByCid(id, FileAttachment.class);
        attachment.setDrawable(drawable);
        // Unlike the image parsers, the size is set unconditionally, so a missing or non-numeric
        // attribute sets 0.
        attachment.setWidth(getWidthFromAttr(attr));
        attachment.setHeight(getHeightFromAttr(attr));
        attachment.setMetadata(metadata);
        FileSpan span = new FileSpan(attachment);
        span.setPaddings(handler.getViewPadding());

        SpannableStringBuilder builder = getSpannableStringBuilder();
        // The builder's content becomes one placeholder character, with the FileSpan covering it.
        builder.replace(0, builder.length(), String.valueOf((char) ImageSpan.ALIGN_BASELINE));
        builder.setSpan(span, 0, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        finish();

        return builder;
    }
}
