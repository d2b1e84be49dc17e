/*
 * Builds the body of an EWS FindItem request that lists the items of one folder a page at a time.
 * A constructor picks the parent folder, either by a well-known folder name or by a folder id
 * string, and sets the paging offset. After that, callers may add extended properties to fetch and
 * search restrictions before the object is serialized. All state lives in the private Req tree,
 * whose fields the annotations map to XML elements and attributes. The public methods only fill
 * that tree, and each list is created on its first addition.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;
import com.fenrobex.ews.requests.impl.support.IdWrapper;
import com.fenrobex.ews.requests.impl.types.Contains;
import com.fenrobex.ews.requests.impl.types.SearchExpression;
import com.fenrobex.ews.requests.impl.types.WellKnownFolderName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"Convert2Diamond", "NonStaticInnerClassInSecureContext"})
public class FindItem implements EWSRequest {

    // Root of the serialized tree. It is created with the object, so every constructor and mutator
    // writes into it without a null check.
    @XmlElement(name = "FindItem")
    private Req request = new Req();

    // Leaves both parent folder fields null and the paging offset at 0.
    public FindItem() {

    }

    // Targets a well-known folder, using the name's toString value as the id. f4FolderIDWrapper
    // stays null, so only the DistinguishedFolderId form is filled.
    public FindItem(WellKnownFolderName folderName, int offset) {

        request.f2IndexedPageItemView.offset = offset;

        request.f4DistinguishedFolderID = new IdWrapper();
        request.f4DistinguishedFolderID.id = folderName.toString();
    }

    // Targets a folder by its id string and leaves f4DistinguishedFolderID null, the reverse of
    // the other constructor.
    public FindItem(String externalId, int offset) {
        request.f2IndexedPageItemView.offset = offset;

        request.f4FolderIDWrapper = new IdWrapper();
        request.f4FolderIDWrapper.id = externalId;
    }

    // Each call appends one more property to the AdditionalProperties list. Calling twice with the
    // same pair adds it twice, because a plain list is used.
    public void addAskingExtProperty(String propertyName, String propertyValue) {
        if ( request.f1folderShape.f3listExtProp == null )
            request.f1folderShape.f3listExtProp = new ArrayList<ExtendedProperty.ExtPropUri>();

        request.f1folderShape.f3listExtProp.add(ExtendedProperty.ExtPropUri.createByPropertyName(propertyName, propertyValue));
    }

    // Appends to the Or list, which is created on first use like the other restriction lists.
    public void addOrRestriction(SearchExpression.Or orRestriction) {
        if ( request.f3OrRestrictions == null ) {
            request.f3OrRestrictions = new ArrayList<SearchExpression.Or>();
        }
        request.f3OrRestrictions.add(orRestriction);
    }

    public void addIsEqualToRestriction(SearchExpression.IsEqualTo isEqualTo) {
        if ( request.f3IsEqualToRestrictions == null ) {
            request.f3IsEqualToRestrictions = new ArrayList<SearchExpression.IsEqualTo>();
        }
        request.f3IsEqualToRestrictions.add(isEqualTo);
    }

    // Both overloads append to the same Contains list and differ only in whether a containment
    // comparison value is passed to Contains.
    public void addContainRestriction(String field, String value) {
        if ( request.f3ContainsRestrictions == null ) {
            request.f3ContainsRestrictions = new ArrayList<Contains>();
        }
        request.f3ContainsRestrictions.add(new Contains(field, value));
    }

    public void addContainRestriction(String field, String value, String containmentComparisonParam) {
        if ( request.f3ContainsRestrictions == null ) {
            request.f3ContainsRestrictions = new ArrayList<Contains>();
        }
        request.f3ContainsRestrictions.add(new Contains(field, value, containmentComparisonParam));
    }





    private static class Req {

        /**
         * Namespace declarations written on the FindItem element, so the t: prefixes used by
         * nested elements resolve to the types schema.
         */
        @XmlAttribute(name = "xmlns")
        private final String attr1XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlAttribute(name = "xmlns:t")
        private final String attr2XmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";

        @XmlAttribute(name = "Traversal")
        private final String attrTraversal = "Shallow";

        @XmlElement(name = "ItemShape")
        private ItemShape f1folderShape = new ItemShape();

        @XmlElement(name = "IndexedPageItemView")
        private IndexedPageItemView f2IndexedPageItemView = new IndexedPageItemView();

        /**
         * This field and f4FolderIDWrapper share the ParentFolderIds wrapper, and each
         * folder-choosing constructor fills exactly one of them.
         */
        @XmlElement(name = "t:DistinguishedFolderId")
        @XmlElementWrapper(name = "ParentFolderIds")
        private IdWrapper f4DistinguishedFolderID;

        @XmlElement(name = "t:FolderId")
        @XmlElementWrapper(name = "ParentFolderIds")
        private IdWrapper f4FolderIDWrapper;

        /**
         * Each of the three restriction kinds sits under its own Restriction wrapper annotation,
         * and a caller may fill more than one.
         */
        @XmlElement(name = "t:Or")
        @XmlElementWrapper(name = "Restriction")
        private List<SearchExpression.Or> f3OrRestrictions;

        @XmlElement(name = "t:IsEqualTo")
        @XmlElementWrapper(name = "Restriction")
        private List<SearchExpression.IsEqualTo> f3IsEqualToRestrictions;

        @XmlElement(name = "t:Contains")
        @XmlElementWrapper(name = "Restriction" )
        private List<Contains> f3ContainsRestrictions;
    }

    // With BasePoint Beginning, Offset counts from the first item and at most 150 items come back
    // per call. For example, offset 0 asks for items 0 to 149 and offset 150 for items 150 to 299.
    private static class IndexedPageItemView {

        @XmlAttribute(name = "BasePoint")
        private String f1BasePoint = "Beginning";
        @XmlAttribute(name = "Offset")
        private int offset = 0;
        @XmlAttribute(name = "MaxEntriesReturned")
        private int maxEntriesReturned = 150;



    }

    private static class ItemShape {

        @XmlElement(name = "t:BaseShape")
        private String f1folderShape = "AllProperties";


        @XmlElement(name = "t:ExtendedFieldURI")
        @XmlElementWrapper(name = "t:AdditionalProperties")
        private List<ExtendedProperty.ExtPropUri> f3listExtProp;


    }
}
