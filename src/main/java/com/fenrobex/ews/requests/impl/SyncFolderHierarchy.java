/*
 * Builds a SyncFolderHierarchy request for the folders under one distinguished folder id and
 * always asks for all properties. The sync state is optional: the one-argument constructor leaves
 * it null, and setSyncState lets the same request be reused with the value returned by
 * SyncFolderHierarchyResponse.getSyncState.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;

public class SyncFolderHierarchy implements EWSRequest {

    @XmlElement(name = "SyncFolderHierarchy")
    private Req request = new Req();

    public SyncFolderHierarchy(String folderID) {
        request.f2folderIDWrapper.folderId = folderID;
    }

    /**
     * Takes the sync state first and the folder id second, so the argument order differs from the
     * one-argument form.
     */
    public SyncFolderHierarchy(String syncSt, String folderID) {
        request.f3syncState = syncSt;
        request.f2folderIDWrapper.folderId = folderID;
    }

    public void setSyncState(String syncState) {
        request.f3syncState = syncState;
    }

    /**
     * Carries the folder id as the Id attribute of the DistinguishedFolderId element.
     */
    private static class FolderID {
        @XmlAttribute(name = "Id")
        public String folderId;
    }

    private static class Req {
        @XmlAttribute(name = "xmlns")
        private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlElement(name = "t:BaseShape")
        @XmlElementWrapper(name = "FolderShape")
        private String f1folderShape = "AllProperties";

        @XmlElement(name = "t:DistinguishedFolderId")
        @XmlElementWrapper(name = "SyncFolderId")
        private FolderID f2folderIDWrapper = new FolderID();

        @XmlElement(name = "SyncState")
        private String f3syncState;
    }
}
