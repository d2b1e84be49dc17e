/*
 * Builds the body of a CreateItem call that saves one sticky note, with item class IPM.StickyNote,
 * in the given folder. MessageDisposition SaveOnly means the note is saved without being sent. The
 * constructor fills a single Item with the subject, a TextBody holding the body type and text, and
 * a list of extended properties for the location and the favourite flag. The properties are
 * written in list order.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a CreateItem request that saves one sticky note in the given folder, with the same
 * fields UpdateNote writes: subject, body, and the location and favourite extended properties.
 * The arguments come in UpdateNote's order.
 */
public class CreateNote implements EWSRequest {

    @XmlElement(name = "CreateItem")
    private Req request = new Req();

    public CreateNote(EWSId parentId, String bodyType, String body, String latitude, String longitude,
                      String locationName, boolean favourite, String subject) {
        request.f1ParentFolderId = parentId;
        request.f2Item.f2Subject = subject;
        request.f2Item.f3Body = new TextBody();
        request.f2Item.f3Body.type = bodyType;
        request.f2Item.f3Body.body = body;
        List<ExtendedProperty> properties = request.f2Item.f4ExtendedProperties;
        // Longitude is added before latitude, and this list order becomes the order of the
        // ExtendedProperty elements. Both values arrive as text and are typed Double.
        properties.add(new ExtendedProperty("item:locationLongitude", "Double", longitude));
        properties.add(new ExtendedProperty("item:locationLatitude", "Double", latitude));
        // The location name is optional. When it is null, its property is left out, so a note
        // carries three or four extended properties.
        if (locationName != null) {
            properties.add(new ExtendedProperty("item:locationName", "String", locationName));
        }
        // String.valueOf turns the flag into "true" or "false" for the Boolean property.
        properties.add(new ExtendedProperty("item:favourites", "Boolean", String.valueOf(favourite)));
    }

    /**
     * BodyType is written as an attribute and body as the element's text. For example, type "Text"
     * with body "milk" gives a t:Body element with BodyType="Text" and the content milk.
     */
    public static class TextBody {
        @XmlAttribute(name = "BodyType")
        public String type;
        @XmlValue
        public String body;
    }

    // Numbered name prefixes set the element order, as fields are serialized sorted by name.
    private static class Item {
        @XmlElement(name = "t:ItemClass")
        private final String f1ItemClass = "IPM.StickyNote";
        @XmlElement(name = "t:Subject")
        private String f2Subject;
        @XmlElement(name = "t:Body")
        private TextBody f3Body;
        /**
         * The list has no wrapper annotation, so each entry is written as its own
         * t:ExtendedProperty element directly under t:Item.
         */
        @XmlElement(name = "t:ExtendedProperty")
        private final List<ExtendedProperty> f4ExtendedProperties = new ArrayList<>();
    }

    private static class Req {
        @XmlAttribute(name = "MessageDisposition")
        private final String attr1MessageDisposition = "SaveOnly";
        @XmlAttribute(name = "xmlns")
        private final String attr2XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
        @XmlAttribute(name = "xmlns:t")
        private final String attr3XmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
        @XmlElement(name = "t:FolderId")
        @XmlElementWrapper(name = "SavedItemFolderId")
        private EWSId f1ParentFolderId;
        @XmlElement(name = "t:Item")
        @XmlElementWrapper(name = "Items")
        private final Item f2Item = new Item();
    }
}
