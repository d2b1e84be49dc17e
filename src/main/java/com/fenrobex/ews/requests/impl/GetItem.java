/*
 * Builds the GetItem request body. It holds a Req carrying the two namespace attributes, an
 * ItemShape with base shape AllProperties, and one item id wrapped in ItemIds. The id is set
 * through the constructor or setItemId, and the add methods then append extra extended properties
 * to fetch. Each add method creates the AdditionalProperties list on first use, so it stays null
 * until a property is asked for.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.DistinguishedPropertySetId;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;
import com.fenrobex.ews.requests.impl.support.PropertyId;
import com.fenrobex.ews.requests.impl.support.PropertyType;

import java.util.ArrayList;
import java.util.List;

public class GetItem implements EWSRequest {

    @XmlElement(name = "GetItem")
    private Req request = new Req();

    public GetItem() { }

    /**
     * Sets the only id the request carries. Calling setItemId later replaces it; it does not add a
     * second id.
     */
    public GetItem(EWSId id) {
        request.f3ItemId = id;
    }

    public void setItemId(EWSId id) {
        request.f3ItemId = id;
    }

    /**
     * Entries are appended in call order, and asking for the same name twice adds it twice.
     */
    public void addAskingExtPropertyByName(String propName, String type) {
        if (request.f1folderShape.f3listExtProp == null) request.f1folderShape.f3listExtProp = new ArrayList<>();
        request.f1folderShape.f3listExtProp.add(ExtendedProperty.ExtPropUri.createByPropertyName(propName, type));
    }

    public void addAskingExtPropertyByTag(String propTag, String type) {
        if (request.f1folderShape.f3listExtProp == null) request.f1folderShape.f3listExtProp = new ArrayList<>();
        request.f1folderShape.f3listExtProp.add(ExtendedProperty.ExtPropUri.createByTagName(propTag, type));
    }

    /**
     * Always uses the Task distinguished property set, so only ids from that set can be requested
     * through this method.
     */
    public void addAskingExtPropertyById(PropertyId propId, PropertyType type) {
        if (request.f1folderShape.f3listExtProp == null) request.f1folderShape.f3listExtProp = new ArrayList<>();
        request.f1folderShape.f3listExtProp.add(
                ExtendedProperty.ExtPropUri.createByPropertyId(DistinguishedPropertySetId.Task, propId, type)
        );
    }

    // Numbered name prefixes set the element order, as fields are serialized sorted by name.
    private static class Req {

        /**
         * Declared final with fixed values, so every request carries the same messages namespace
         * by default and binds the t: prefix used by the child element names.
         */
        @XmlAttribute(name = "xmlns")
        private final String attr1XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlAttribute(name = "xmlns:t")
        private final String attr2XmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";

        @XmlElement(name = "ItemShape")
        private ItemShape f1folderShape = new ItemShape();

        @XmlElement(name = "t:ItemId")
        @XmlElementWrapper(name = "ItemIds")
        private EWSId f3ItemId;

        private Req() { }
    }

    private static class ItemShape {
        @XmlElement(name = "t:BaseShape")
        private String f1folderShape = "AllProperties";

        @XmlElement(name = "t:ExtendedFieldURI")
        @XmlElementWrapper(name = "t:AdditionalProperties")
        private List<ExtendedProperty.ExtPropUri> f3listExtProp;
    }
}
