/*
 * Maps the SOAP reply to a GetAttachment request onto nested classes. Body holds the
 * GetAttachmentResponseMessage, and FolderResponse holds its ResponseClass plus one FileAttachment
 * under Attachments. FileAttachment holds the attachment id, name, content type and content text.
 * The outer class declares no getters; the parser fills every field through its annotations.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.IdWrapper;

public class GetAttachmentResponse {

    @XmlElement(name = "GetAttachmentResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;





    public static class Body {
        @XmlElement(name = "GetAttachmentResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public FolderResponse response;
    }

    public static class FolderResponse {
        @XmlAttribute(name = "ResponseClass")
        public String responseClass;

        /**
         * A single FileAttachment object, not a list, is mapped under the Attachments wrapper.
         */
        @XmlElement(name = "FileAttachment", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Attachments", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public FileAttachment folderList;
    }

    public static class FileAttachment {
        @XmlElement(name = "AttachmentId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private IdWrapper attachmentId;

        @XmlElement(name = "Name", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private String name;

        @XmlElement(name = "ContentType", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private String type;

        /**
         * Holds the raw text of the Content element; this class does not decode it.
         */
        @XmlElement(name = "Content", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private String content;
    }
}
