/*
 * Turns an img element into an image span. The cid comes from href, or from src when href is
 * absent. The image is capped at the handler's maximum attachment width, sized from the
 * attributes, and given the parent parser's metadata.
 */
package com.sytevel.richtexteditor.converter.parser.attachment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.parser.character.AbstractCharacterParser;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;

import java.util.HashMap;

public class DesktopImageAttachmentParser extends AbstractAttachmentParser {
    @Override
    public boolean canHandle(HtmlElement tag) {
        return HtmlElement.IMG.equals(tag);
    }

    @Override
    public Spanned parse() {
        //Returned spannableStringBuilder
        SpannableStringBuilder resultBuilder = getSpannableStringBuilder();

        String id = getAttributeValue(KEY_ID);
        // When neither attribute is present, the builder is returned untouched and finish() is not
        // called.
        if(id == null){
            //Lets try SRC attribute if there is no ID
            id = getAttributeValue(KEY_SRC);
        }

        //If there is no attr then return unmodified builder
        if( id == null) {
            return resultBuilder;
        }

        HashMap<String, String> attr = getParentParser().getAttributes();
        // Both helpers return 0 for a missing or non-numeric value.
        int width = getWidthFromAttr(attr);
        int height = getHeightFromAttr(attr);

        AttachmentHandler handler = getAttachmentHandler();
        ImageAttachment attachment = handler.getAttachmentByCid(id, ImageAttachment.class);
        attachment.setMaxWidth(handler.getMaxAttachmentWidth());
        // The size is applied only when both values are positive. With width 300 and height 0,
        // neither is set, so the attachment keeps the size it had.
        if (width > 0 && height > 0) {
            attachment.setWidth(width);
            attachment.setHeight(height);
        }
        attachment.setMetadata(((AbstractCharacterParser)getParentParser()).getMetadata());

        ExtendedImageSpan span = new ExtendedImageSpan(attachment);
        // The span covers a single placeholder character that replaces the builder's content.
        resultBuilder.replace(0, resultBuilder.length(), String.valueOf((char) ImageSpan.ALIGN_BASELINE));
        resultBuilder.setSpan(span, 0, resultBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        finish();

        return resultBuilder;
    }
}
