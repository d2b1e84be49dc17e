/*
 * Builds the XML body of a CreateFolder call that creates one folder with a display name and a
 * folder class. Each constructor fills exactly one parent field: either a distinguished name
 * wrapped in an IdWrapper or a full EWSId. Both fields use the ParentFolderId wrapper, so only one
 * parent is set per request. setFolder then fills the shared Folder part.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.IdWrapper;

/**
 * Builds a CreateFolder request for one folder of the given folder class ("IPF.StickyNote",
 * "IPF.Task") under a parent given by distinguished name or by id.
 */
public class CreateFolder implements EWSRequest {

    @XmlElement(name = "CreateFolder")
    private Req request = new Req();

    public CreateFolder(String parentDistinguishedName, String name, String folderClass) {
        request.f1DistinguishedParentId = new IdWrapper();
        request.f1DistinguishedParentId.id = parentDistinguishedName;
        setFolder(name, folderClass);
    }

    public CreateFolder(EWSId parentId, String name, String folderClass) {
        request.f1ParentFolderId = parentId;
        setFolder(name, folderClass);
    }

    private void setFolder(String name, String folderClass) {
        // The class is written before the display name because of the f1 and f2 prefixes in
        // Folder, not because of the order of these assignments.
        request.f2Folder.f1FolderClass = folderClass;
        request.f2Folder.f2DisplayName = name;
    }

    // Numbered name prefixes set the element order, as fields are serialized sorted by name.
    private static class Req {
        @XmlAttribute(name = "xmlns")
        private final String attr1XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlAttribute(name = "xmlns:t")
        private final String attr2XmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";

        /**
         * Sorted by name, this field comes before f1ParentFolderId, and both come before f2Folder.
         * This keeps the parent ahead of Folders whichever constructor was used.
         */
        @XmlElement(name = "t:DistinguishedFolderId")
        @XmlElementWrapper(name = "ParentFolderId")
        private IdWrapper f1DistinguishedParentId;

        @XmlElement(name = "t:FolderId")
        @XmlElementWrapper(name = "ParentFolderId")
        private EWSId f1ParentFolderId;

        @XmlElement(name = "t:Folder")
        @XmlElementWrapper(name = "Folders")
        private Folder f2Folder = new Folder();
    }

    private static class Folder {
        @XmlElement(name = "t:FolderClass")
        private String f1FolderClass;

        @XmlElement(name = "t:DisplayName")
        private String f2DisplayName;
    }
}
