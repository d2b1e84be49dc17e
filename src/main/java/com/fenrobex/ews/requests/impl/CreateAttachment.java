package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

/**
 * Builds a CreateAttachment request for one file attachment of the given item. Its Content is
 * the placeholder "%", which EWSFileOutEntity replaces with the file's Base64 while sending.
 */
public class CreateAttachment implements EWSRequest {

    @XmlElement(name = "CreateAttachment")
    private Req request = new Req();

    public CreateAttachment(EWSId parentItemId, String name, String contentId, String contentType) {
        request.f1ParentItemId = parentItemId;
        request.f2Attachment.f1Name = name;
        request.f2Attachment.f3ContentId = contentId;
        request.f2Attachment.f2ContentType = contentType;
    }

    // Numbered name prefixes set the element order, as fields are serialized sorted by name.
    private static class FileAttachment {
        @XmlElement(name = "t:Name")
        private String f1Name;
        @XmlElement(name = "t:ContentType")
        private String f2ContentType;
        @XmlElement(name = "t:ContentId")
        private String f3ContentId;
        @XmlElement(name = "t:Content")
        private final String f9Content = "%";
    }

    private static class Req {
        @XmlAttribute(name = "xmlns")
        private final String attr1XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
        @XmlAttribute(name = "xmlns:t")
        private final String attr2XmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
        @XmlElement(name = "ParentItemId")
        private EWSId f1ParentItemId;
        @XmlElement(name = "t:FileAttachment")
        @XmlElementWrapper(name = "Attachments")
        private final FileAttachment f2Attachment = new FileAttachment();
    }
}
