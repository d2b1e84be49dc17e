/*
 * Builds an EWS GetFolder request for one folder, given by id and change key. It asks for the
 * IdOnly base shape plus the folder:PermissionSet property, so the reply carries the folder's
 * permissions. GetFolderPermissionsResponse in this package maps that reply.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

public class GetFolderPermissions implements EWSRequest {

    @XmlElement(name = "GetFolder")
    private Req request = new Req();

    /**
     * Leaves the folder id null.
     */
    public GetFolderPermissions() {

    }

    public GetFolderPermissions(String folderId, String changekey) {
        request.f3folderID = new EWSId(folderId, changekey);
    }





    private static class Req {

        @XmlAttribute(name = "xmlns")
        private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlElement(name = "t:FolderId")
        @XmlElementWrapper(name = "FolderIds")
        private EWSId f3folderID;


        /**
         * The shape tree is fixed: the nested classes below hold constant values that no method
         * changes.
         */
        @XmlElement(name = "FolderShape")
        private FolderShape f1FolderShape = new FolderShape();

    }

    private static class FolderShape {

        @XmlElement(name = "t:BaseShape")
        private String f1BaseShape = "IdOnly";

        @XmlElement(name = "t:AdditionalProperties")
        private AdditionalProperties f4AdditionalProperties = new AdditionalProperties();

    }

    private static class AdditionalProperties {
        @XmlElement(name = "t:FieldURI")
        private FieldURI f4FieldURI = new FieldURI();
    }

    private static class FieldURI {

        @XmlAttribute(name = "FieldURI")
        private String a4fieldURI = "folder:PermissionSet";
    }
}
