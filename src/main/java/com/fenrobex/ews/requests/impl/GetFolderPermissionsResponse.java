/*
 * Maps the SOAP reply to a GetFolder request onto Body, FolderResponse, Folder and PermissionSet,
 * and reads permissions from the first returned folder. Both lookup methods walk the same chain
 * from body to the first folder's PermissionSet. They return null when any level of that chain is
 * missing, and any folders after the first are not examined.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

import java.util.List;

public class GetFolderPermissionsResponse implements EWSRequest {

    @XmlElement(name = "GetFolderResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    /**
     * Returns the first folder's parsed list itself rather than a copy, so changes made by the
     * caller alter this response. The result may also be null if the parser left the list unset.
     */
    public List<Permission> getPermissionsForFirst() {
        if ( body != null && body.response != null && body.response.folderList != null
                && body.response.folderList.size() != 0
                && body.response.folderList.get(0).permissionSet != null ) {
            return body.response.folderList.get(0).permissionSet.permissionList;
        } else {
            return null;
        }
    }

    /**
     * Scans the first folder's permissions in list order and returns the first one whose user id
     * has a primary SMTP address equal to smtpAddress. The match uses case-sensitive
     * String.equals, so a difference in letter case yields null. Entries without a user id are
     * skipped. smtpAddress must be non-null, because equals is called on it.
     */
    public Permission getPermissionForSMTPUser(String smtpAddress) {
        if ( body != null && body.response != null && body.response.folderList != null
                && body.response.folderList.size() != 0
                && body.response.folderList.get(0).permissionSet != null ) {
            for ( Permission permission : body.response.folderList.get(0).permissionSet.permissionList ) {
                if ( permission.getUserId() != null && smtpAddress.equals(permission.getUserId().getPrimarySmtpAddress()) ) {
                    return permission;
                }
            }
        }

        return null;
    }

    public static class Body {
        @XmlElement(name = "GetFolderResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public FolderResponse response;
    }

    public static class FolderResponse {
        @XmlAttribute(name = "ResponseClass")
        public String responseClass;

        @XmlElement(name = "ResponseCode", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public String responseCode;

        /**
         * A list, since the Folders wrapper can hold several Folder elements, though the lookups
         * above read only index 0.
         */
        @XmlElement(name = "Folder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public List<Folder> folderList;
    }

    public static class Folder {

        @XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId folderId;

        @XmlElement(name = "PermissionSet", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private PermissionSet permissionSet;

    }

    public static class PermissionSet {
        @XmlElement(name = "Permission", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Permissions", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        List<Permission> permissionList;
    }
}
