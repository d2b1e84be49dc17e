/*
 * Builds an EWS UpdateFolder request for one folder, identified by id and change key, that renames
 * it, stores a custom order value, or does both. The constructor decides which SetFolderField
 * entries go into the single FolderChange: a display-name change unless addChange is true, and an
 * extended property named folder:customOrder when order is non-empty. Both entries, one of them or
 * neither may end up in the request.
 */
package com.fenrobex.ews.requests.impl;

import android.text.TextUtils;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;
import com.fenrobex.ews.requests.impl.types.FieldURI;

import java.util.ArrayList;
import java.util.List;

public class UpdateFolder implements EWSRequest {

    /**
     * Holds one folder field change. Display name and extended property are each written inside
     * their own t:Folder wrapper, and each setter fills only one of them together with its
     * matching URI.
     */
    private static class SetItemChange {

        @XmlElementWrapper(name = "t:Folder")
        @XmlElement(name = "t:DisplayName")
        private String f2DisplayName;
        @XmlElement(name = "t:FieldURI")
        private FieldURI f1FieldURI;
        @XmlElement(name = "t:ExtendedFieldURI")
        private ExtendedProperty.ExtPropUri f1ExtFieldURI;
        @XmlElementWrapper(name = "t:Folder")
        @XmlElement(name = "t:ExtendedProperty")
        ExtendedProperty f29extendedProperty;

        public SetItemChange setDisplayName(String name) {
            f1FieldURI = new FieldURI("folder:DisplayName");
            f2DisplayName = name;
            return this;
        }

        public SetItemChange setExtendedProperty(ExtendedProperty property) {
            f1ExtFieldURI = property.f1Uri;
            f29extendedProperty = property;
            return this;
        }
    }

    private static class FolderChangeWrapper {
        @XmlElement(name = "t:FolderId")
        private EWSId f1FolderID;
        @XmlElementWrapper(name = "t:Updates")
        @XmlElement(name = "t:SetFolderField")
        private List<SetItemChange> f2ItemWrapper = new ArrayList<SetItemChange>();
    }

    /**
     * Declares both the default messages namespace and the t prefix used by the child elements.
     */
    private static class Req {
        @XmlAttribute(name = "xmlns")
        private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
        @XmlAttribute(name = "xmlns:t")
        private final String attrXmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
        @XmlElementWrapper(name = "FolderChanges")
        @XmlElement(name = "t:FolderChange")
        private FolderChangeWrapper f1FolderChangeWrapper;
        private Req() {
            f1FolderChangeWrapper= new FolderChangeWrapper();
        }
    }

    @XmlElement(name = "UpdateFolder")
    private Req request;

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one skips the order property. Example:
     * addChange true with order "" gives an empty Updates list, while addChange false with order
     * "3" gives a rename followed by the custom order.
     */
    public UpdateFolder(String name, String id, String changeKey, String order, boolean addChange) {
        request = new Req();
        request.f1FolderChangeWrapper.f1FolderID = new EWSId(id, changeKey);
        if(!addChange) {
            request.f1FolderChangeWrapper.f2ItemWrapper.add(new SetItemChange().setDisplayName(name));
        }
        if(!TextUtils.isEmpty(order)) {
            request.f1FolderChangeWrapper.f2ItemWrapper.add(new SetItemChange().setExtendedProperty(new ExtendedProperty("folder:customOrder","String", order)));
        }
    }
}
