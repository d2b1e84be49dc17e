/*
 * Builds the body of a GetFolder call for one folder. The constructor chooses how the folder is
 * named: it fills either the distinguished id, optionally with a Mailbox, or the EWSId, and the
 * other field stays null. addAskingExtProperty may then be called any number of times to widen the
 * FolderShape before the request is composed.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;
import com.fenrobex.ews.requests.impl.types.Mailbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a GetFolder request for one folder, given either by distinguished name (in the mailbox
 * of the given email when there is one) or by id, with base shape AllProperties plus any extended
 * properties asked for.
 */
public class GetFolder implements EWSRequest {

    @XmlElement(name = "GetFolder")
    private Req request = new Req();

    public GetFolder(String distinguishedKey, String mailboxEmail) {
        request.f3DistinguishedFolderId = new DistinguishedFolderId();
        request.f3DistinguishedFolderId.attrId = distinguishedKey;
        // With a null email, no Mailbox is created and f1Mailbox stays null.
        if (mailboxEmail != null) {
            request.f3DistinguishedFolderId.f1Mailbox = new Mailbox(mailboxEmail);
        }
    }

    public GetFolder(EWSId id) {
        request.f3FolderId = id;
    }

    public void addAskingExtProperty(String propName, String type) {
        // The list is created only on the first call, so f3listExtProp stays null until then. Each
        // call appends one URI, and asking twice for the same property adds it twice.
        if (request.f1folderShape.f3listExtProp == null) request.f1folderShape.f3listExtProp = new ArrayList<>();
        request.f1folderShape.f3listExtProp.add(ExtendedProperty.ExtPropUri.createByPropertyName(propName, type));
    }

    // Numbered name prefixes set the element order, as fields are serialized sorted by name.
    private static class Req {
        @XmlAttribute(name = "xmlns")
        private final String attr1XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlAttribute(name = "xmlns:t")
        private final String attr2XmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";

        /**
         * Always present, with base shape AllProperties. The two id fields are different, since
         * each constructor fills only one of them.
         */
        @XmlElement(name = "FolderShape")
        private FolderShape f1folderShape = new FolderShape();

        /**
         * Shares the FolderIds wrapper and the f3 prefix with f3FolderId. The constructors set
         * only one of the two, so one folder id is sent.
         */
        @XmlElement(name = "t:DistinguishedFolderId")
        @XmlElementWrapper(name = "FolderIds")
        private DistinguishedFolderId f3DistinguishedFolderId;

        @XmlElement(name = "t:FolderId")
        @XmlElementWrapper(name = "FolderIds")
        private EWSId f3FolderId;
    }

    private static class FolderShape {
        @XmlElement(name = "t:BaseShape")
        private String f1folderShape = "AllProperties";

        @XmlElement(name = "t:ExtendedFieldURI")
        @XmlElementWrapper(name = "t:AdditionalProperties")
        private List<ExtendedProperty.ExtPropUri> f3listExtProp;
    }

    private static class DistinguishedFolderId {
        @XmlAttribute(name = "Id")
        private String attrId;

        @XmlElement(name = "t:Mailbox")
        private Mailbox f1Mailbox;
    }
}
