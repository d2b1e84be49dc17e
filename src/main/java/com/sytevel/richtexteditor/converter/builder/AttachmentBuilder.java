/*
 * Converts an attachment span into markup. The constructor writes width and height on the current
 * element. When the attachment has metadata, it adds a metadata child that holds the prepared
 * metadata as attributes. It then appends an a child whose href is the attachment cid and whose
 * uti attribute names a type chosen from the span class. That link becomes the current element.
 * The list-based canProcess always returns false and process is empty, so all the work happens in
 * the constructor.
 */
package com.sytevel.richtexteditor.converter.builder;

import android.graphics.Point;

import com.sytevel.richtexteditor.attachment.Attachment;
import com.sytevel.richtexteditor.attachment.ImageAttachment;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.editor.Document;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.ExtendedImageSpan;
import com.sytevel.richtexteditor.span.attachment.ResizableAttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.VideoSpan;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class AttachmentBuilder extends AbstractBuilder {

    public AttachmentBuilder(HtmlDoc htmlDoc,
                             CssDoc cssDoc,
                             AttachmentSpan pSpan,
                             Element parent) {
        super(htmlDoc, cssDoc, null, parent);

        Element ce = getCurrentElement();
        Attachment attachment = pSpan.getAttachment();

        int width;
        int height;
        // Resizable spans take their size from scaleFromTo, given the image's max allowed width
        // and the document width. The cast requires every resizable span to carry an
        // ImageAttachment. Other spans use the attachment's stored size.
        if (pSpan instanceof ResizableAttachmentSpan) {
            ResizableAttachmentSpan ras = ((ResizableAttachmentSpan) pSpan);
            int maxWidth = ((ImageAttachment) attachment).getMaxAllowedWidth();
            int minAllowedWidth = Document.DOCUMENT_WIDTH;
            Point p = ras.scaleFromTo(maxWidth, minAllowedWidth);
            width = p.x;
            height = p.y;
        } else {
            width = attachment.getWidth();
            height = attachment.getHeight();
        }
        ce.setAttribute("width", String.valueOf(width));
        ce.setAttribute("height", String.valueOf(height));

        Metadata mdata = attachment.getMetadata();

        // With no Metadata object the child is skipped entirely, while an empty map still yields
        // an empty metadata child.
        if (mdata != null) {
            Element metadata = createElement(HtmlElement.METADATA.toString());
            ce.appendChild(metadata);
            Map<String, String> mdMap = mdata.getPreparedMethadata();
            for (Map.Entry<String, String> entry : mdMap.entrySet()) {
                metadata.setAttribute(entry.getKey(), entry.getValue());
            }
        }


        Element link = createElement(HtmlElement.A.toString());
        ce.appendChild(link);

        String cid = attachment.getCid();
        // Adds the prefix only when it is missing, so "abc" becomes "cid:abc" and "cid:abc" is
        // kept. contains matches the text anywhere, not just at the start.
        if (!cid.contains("cid:"))
            cid = "cid:" + cid;
        link.setAttribute("href", cid);
        String uti;
        // The first matching instanceof wins, and any span of another kind falls back to
        // application/octet-stream.
        if (pSpan instanceof AudioSpan) {
            uti = "audio/x-wav";
        } else if (pSpan instanceof ExtendedImageSpan) {
            uti = "public.png";
        } else if (pSpan instanceof VideoSpan) {
            uti = "video/mpeg";
        } else {
            uti = "application/octet-stream";
        }
        link.setAttribute("uti", uti);

        // Content added after this builder nests inside the a element rather than beside it.
        setCurrentElement(link);


    }

    @Override
    public String getElementName() {
        return ELEMENT.toString();
    }

    @Override
    protected void setElement() {
        ELEMENT = HtmlElement.SPAN;
    }

    @Override
    public boolean canProcess(List<CssClass> attachments) {
        return false;
    }

    @Override
    public CssClass getCssClass() {
        return null;
    }

    @Override
    public void process(List<CssClass> attachments) {
    }


}
