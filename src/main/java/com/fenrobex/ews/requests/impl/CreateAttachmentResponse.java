/*
 * Maps the SOAP reply to a CreateAttachment call, so callers can read the response class, the new
 * attachment's id and the parent item's change key. The parser fills the nested Body,
 * CreateAttachmentRM, FileAttachment and AttachmentId objects. Each getter walks that chain and
 * stops at the first missing link instead of throwing.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;

/**
 * Maps the CreateAttachmentResponse inside the SOAP Body: the new attachment's id and the parent
 * item's change key after the attachment was added. The getters return null when a part is
 * missing.
 */
public class CreateAttachmentResponse {

    /**
     * The Body wrapper is matched in the SOAP envelope namespace and the response inside it in the
     * messages namespace. A mismatch in either leaves body null, and every getter then returns
     * null.
     */
    @XmlElement(name = "CreateAttachmentResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    /**
     * Returns the ResponseClass attribute as sent. Its value is not checked here, so an error
     * reply still gives its other fields, or null.
     */
    public String getResponseClass() {
        if (body != null && body.response != null) return body.response.responseClass;
        return null;
    }

    public String getAttachmentId() {
        AttachmentId id = attachmentId();
        return id != null ? id.id : null;
    }

    public String getItemChangeKey() {
        AttachmentId id = attachmentId();
        return id != null ? id.rootItemChangeKey : null;
    }

    /**
     * Shared by both id getters. It returns null if the body, the response message or its
     * attachment is absent, and the AttachmentId it returns may itself be null.
     */
    private AttachmentId attachmentId() {
        if (body != null && body.response != null && body.response.attachment != null) {
            return body.response.attachment.attachmentId;
        }
        return null;
    }

    public static class Body {
        @XmlElement(name = "CreateAttachmentResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public CreateAttachmentRM response;
    }

    public static class CreateAttachmentRM {
        @XmlAttribute(name = "ResponseClass")
        public String responseClass;
        @XmlElement(name = "FileAttachment", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Attachments", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        private FileAttachment attachment;
    }

    public static class FileAttachment {
        @XmlElement(name = "AttachmentId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private AttachmentId attachmentId;
    }

    public static class AttachmentId {
        @XmlAttribute(name = "Id")
        private String id;
        @XmlAttribute(name = "RootItemChangeKey")
        private String rootItemChangeKey;
    }
}
