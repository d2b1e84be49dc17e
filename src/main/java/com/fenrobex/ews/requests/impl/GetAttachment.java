/*
 * Builds the body of an EWS GetAttachment request for one attachment id, held in an IdWrapper
 * under the AttachmentIds wrapper.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.IdWrapper;

public class GetAttachment implements EWSRequest {

    @XmlElement(name = "GetAttachment")
    private Req request = new Req();

    /**
     * Leaves the id unset until setFolder writes it.
     */
    public GetAttachment() {

    }

    public GetAttachment(String attachmentId) {
        request.f2AttachmentId.id = attachmentId;
    }

    /**
     * Writes the attachment id, the same field the one-argument constructor sets. A later call
     * overwrites the earlier value.
     */
    public void setFolder(String attachmentId) {
        request.f2AttachmentId.id = attachmentId;
    }

    private static class Req {

        @XmlAttribute(name = "xmlns")
        private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlAttribute(name = "xmlns:t")
        private final String attrXmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";

        @XmlElement(name = "AttachmentShape")
        private final String f1AttachmentShape = "";

        /**
         * Created eagerly, so both the constructor and setFolder can assign id without a null
         * check.
         */
        @XmlElement(name = "t:AttachmentId")
        @XmlElementWrapper(name = "AttachmentIds")
        private IdWrapper f2AttachmentId = new IdWrapper();

    }

}
