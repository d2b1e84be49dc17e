/*
 * Builds a CreateItem request that sends one message to a single recipient and saves a copy in the
 * folder named by a distinguished folder id. The constructor fills a Req tree in which the item
 * fields use element names with the t: prefix, while the request itself declares the messages
 * namespace through an xmlns attribute.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.IdWrapper;
import com.fenrobex.ews.requests.impl.types.Mailbox;

public class SendEmail implements EWSRequest {
    @XmlElement(name = "CreateItem")
    private Req request = new Req();

    /**
     * ItemWrapper and its TextBody are created by field initializers, so the constructor assigns
     * into them directly, and only the folder id wrapper and the Mailbox are created here.
     * bodyType goes to the BodyType attribute and messageBody becomes the text of the Body
     * element.
     */
    public SendEmail(String folderID, String bodyType, String messageBody, String emailSubject, String toAddress) {
        request.f1DistinguishedFolderId = new IdWrapper();
        request.f1DistinguishedFolderId.id = folderID;
        request.f2ItemWrapper.f05Subject = emailSubject;
        request.f2ItemWrapper.f07Body.body = messageBody;
        request.f2ItemWrapper.f07Body.type = bodyType;
        request.f2ItemWrapper.f09Mailbox = new Mailbox(toAddress);
    }

    private static class Req {
        /**
         * The disposition is a final constant, so every request built here both sends the message
         * and saves a copy.
         */
        @XmlAttribute(name = "MessageDisposition")
        private final String attr1messDispossition = "SendAndSaveCopy";

        @XmlAttribute(name = "xmlns")
        private final String attr2XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlElement(name = "t:DistinguishedFolderId")
        @XmlElementWrapper(name = "SavedItemFolderId")
        private IdWrapper f1DistinguishedFolderId;

        @XmlElement(name = "t:FolderId")
        @XmlElementWrapper(name = "SavedItemFolderId")
        private EWSId f1ParentFolderID;

        @XmlElement(name = "t:Message")
        @XmlElementWrapper(name = "Items")
        private ItemWrapper f2ItemWrapper = new ItemWrapper();
    }

    public static class ItemWrapper {
        @XmlElement(name = "t:Subject")
        String f05Subject;

        @XmlElement(name = "t:Body")
        TextBody f07Body = new TextBody();

        @XmlElement(name = "t:Mailbox")
        @XmlElementWrapper(name = "t:ToRecipients")
        Mailbox f09Mailbox;
    }

    public static class TextBody {
        @XmlValue
        public String body;

        @XmlAttribute(name = "BodyType")
        public String type;
    }
}
