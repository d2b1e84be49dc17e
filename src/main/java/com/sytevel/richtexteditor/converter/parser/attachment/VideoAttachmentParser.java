/*
 * Turns an a element into a video span. The preview drawable is the handler's video stub. The
 * attachment is looked up by its href cid and sized from the width and height attributes. It also
 * receives the parent parser's metadata, which may be null.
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
import com.sytevel.richtexteditor.span.attachment.VideoSpan;

import java.util.HashMap;

import timber.log.Timber;

/**
 * Video attachment parser. Should extract some info for preview stub
 */
public class VideoAttachmentParser extends AbstractAttachmentParser{

    public final static String ATTR_UTI = "uti";

    @Override
    public boolean canHandle(HtmlElement tag) {
        return HtmlElement.A.equals(tag);
    }

    @Override
    public Spanned parse() {
        SpannableStringBuilder resultBuilder = getSpannableStringBuilder();

        String id = getAttributeValue(KEY_ID);
        if( id == null) {
            // Without an href, the builder is returned unchanged and finish() is skipped.
            return resultBuilder;
        }

        HashMap<String, String> attr = getParentParser().getAttributes();
        AttachmentHandler handler = getAttachmentHandler();
        Metadata metadata =  ((AbstractCharacterParser)getParentParser()).getMetadata();
        BitmapDrawable drawable = handler.getVideoStub();

        FileAttachment attachment = handler.getAttachmentByCid(id, FileAttachment.class);
        attachment.setDrawable(drawable);

        // A missing or non-numeric attribute leaves width or height as null, not 0.
        Integer width = null;
        if (attr.containsKey(KEY_WIDTH)) {
            String widthTxt = attr.get(KEY_WIDTH);
            try {
                width = Integer.valueOf(widthTxt);
            } catch (NumberFormatException e) {
                Timber.tag(getClass().getSimpleName()).d(e);
            }
        }

        Integer height = null;
        if (attr.containsKey(KEY_HEIGHT)) {
            String widthTxt = attr.get(KEY_HEIGHT);
            try {
                height = Integer.valueOf(widthTxt);
            } catch (NumberFormatException e) {
                Timber.tag(getClass().getSimpleName()).d(e);
            }
        }

        attachment.setMetadata(metadata);
        attachment.setWidth(width);
        attachment.setHeight(height);

        VideoSpan span = new VideoSpan(attachment);
        // The span's padding comes from the attachment handler, as in the file parser.
        span.setPaddings(handler.getViewPadding());

        SpannableStringBuilder builder = getSpannableStringBuilder();
        // The builder's text is replaced by one placeholder character, with the VideoSpan covering
        // it.
        builder.replace(0, builder.length(), String.valueOf((char) ImageSpan.ALIGN_BASELINE));
        builder.setSpan(span, 0, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        finish();

        return builder;
    }
}
