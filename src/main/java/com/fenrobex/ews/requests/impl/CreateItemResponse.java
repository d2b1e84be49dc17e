/*
 * Maps the SOAP reply to a CreateItem call, giving the response class and the new item's id. The
 * created item can arrive under one of four element names inside Items, so CreateItemRM has one
 * field for each name. All four fields share the ItemIdWrapper type, which holds only the ItemId,
 * and getItemId takes the first of them that is filled.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;

/**
 * Maps the CreateItemResponse inside the SOAP Body; the getters return null when the body, the
 * response message or the created item is missing.
 */
public class CreateItemResponse {

    @XmlElement(name = "CreateItemResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    public String getResponseClass() {
        // The ResponseClass attribute is returned as sent. Its value is not checked here, so an
        // error reply still reaches getItemId, which then usually finds no item.
        if (body != null && body.response != null) return body.response.responseClass;
        return null;
    }

    /**
     * The new item comes back as an Item, Message, Task or Contact element, checked in that order.
     */
    public EWSId getItemId() {
        if (body != null && body.response != null) {
            CreateItemRM rm = body.response;
            // Chained conditionals pick the first filled field. For a reply with only a Task
            // element, item and message are null, so rm.task is chosen. If all four are null, item
            // ends up null and null is returned.
            ItemIdWrapper item = rm.item != null ? rm.item : rm.message != null ? rm.message
                    : rm.task != null ? rm.task : rm.contact;
            if (item != null) return item.itemId;
        }
        return null;
    }

    public static class Body {
        @XmlElement(name = "CreateItemResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public CreateItemRM response;
    }

    public static class CreateItemRM {
        @XmlAttribute(name = "ResponseClass")
        public String responseClass;
        @XmlElement(name = "Item", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        private ItemIdWrapper item;
        @XmlElement(name = "Message", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        private ItemIdWrapper message;
        @XmlElement(name = "Task", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        private ItemIdWrapper task;
        @XmlElement(name = "Contact", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        private ItemIdWrapper contact;
    }

    /**
     * Shared by all four element fields. Supporting another item kind needs a new field with its
     * element name and a new step in getItemId's chain.
     */
    public static class ItemIdWrapper {
        @XmlElement(name = "ItemId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId itemId;
    }
}
