/*
 * Turns an a or img element into a resizable image span. The cid comes from href, falling back to
 * src. Sizes missing from the attributes get defaults. The span then rescales the size from the
 * document width to the attachment's allowed maximum, and the result is written back to the
 * attachment.
 */
package com.sytevel.richtexteditor.converter.parser.attachment;

import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.parser.character.AbstractCharacterParser;
import com.sytevel.richtexteditor.editor.Document;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;
import com.sytevel.richtexteditor.span.attachment.ResizableAttachmentSpan;

import java.util.HashMap;

import timber.log.Timber;

public class ImageAttachmentParser extends AbstractAttachmentParser {
    @Override
    public boolean canHandle(HtmlElement tag) {
        return HtmlElement.A.equals(tag) || HtmlElement.IMG.equals(tag);
    }

    @Override
    public Spanned parse() {
        //Returned spannableStringBuilder
        SpannableStringBuilder resultBuilder = getSpannableStringBuilder();

        String id = getAttributeValue(KEY_ID);

        if(id == null){
            //Lets try SRC attribute if there is no ID
            id = getAttributeValue(KEY_SRC);
        }

        //If there is no attr then return unmodified builder
        if( id == null) {
            // With no cid the builder is returned unmodified, and finish() is not called.
            return resultBuilder;
        }

        HashMap<String, String> attr = getParentParser().getAttributes();
        int width = getWidthFromAttr(attr);
        int height = getHeightFromAttr(attr);

        AttachmentHandler handler = getAttachmentHandler();

        // Without a handler no attachment can be resolved, so the builder is returned unchanged.
        if(handler == null){
            return resultBuilder;
        }

        ImageAttachment attachment = handler.getAttachmentByCid(id, ImageAttachment.class);

        // A width or height of 0, meaning absent or not a number, is replaced per side: no
        // attributes give 220 by 180, while width 500 with no height gives 500 by 180.
        attachment.setWidth(width == 0 ? 220 : width);
        attachment.setHeight(height == 0 ? 180 : height);

        ResizableAttachmentSpan span = new ExtendedImageSpan(attachment);

        // scaleFromTo converts the size from DOCUMENT_WIDTH to the attachment's maximum allowed
        // width, and the returned point replaces both dimensions.
        Point imageSize = span.scaleFromTo(Document.DOCUMENT_WIDTH, attachment.getMaxAllowedWidth());
        attachment.setWidth(imageSize.x);
        attachment.setHeight(imageSize.y);


        // If the parent is not an AbstractCharacterParser, the error is logged and the attachment
        // keeps no metadata, but the span is still built.
        try{
            attachment.setMetadata(((AbstractCharacterParser)getParentParser()).getMetadata());
        }catch (ClassCastException e){
            Timber.tag("Error").e ( "Can't get metadata %s", e.getLocalizedMessage());
        }
        resultBuilder.replace(0, resultBuilder.length(), String.valueOf((char) ImageSpan.ALIGN_BASELINE));
        resultBuilder.setSpan(span, 0, resultBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        finish();

        return resultBuilder;
    }
}
