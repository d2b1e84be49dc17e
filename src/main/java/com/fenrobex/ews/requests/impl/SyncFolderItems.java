/*
 * Builds the body of an Exchange Web Services SyncFolderItems request, which asks the server for
 * the item changes in one folder since a given sync state. The outer class holds a single Req that
 * is serialized under the SyncFolderItems element. Either the four-argument constructor or the
 * setters fill in the folder id, sync state, ignore list and change limit before the request is
 * serialized.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

import java.util.List;

public class SyncFolderItems implements EWSRequest {

    private static class FolderSyncID {

        @XmlAttribute
                (name = "Id")
        public String folderId;
    }

    private static class Req {

        @XmlAttribute(name = "xmlns")
        private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
        @XmlElementWrapper(name = "SyncFolderId")
        @XmlElement(name = "t:FolderId")
        private EWSId f2folderId;
        /**
         * The AllProperties base shape is fixed, and no setter changes it.
         */
        @XmlElementWrapper(name = "ItemShape")
        @XmlElement(name = "t:BaseShape")
        private String f1folderShape = "AllProperties";
        /**
         * Holds the SyncState string that an earlier response returned, so the server reports only
         * the changes made after it.
         */
        @XmlElement(name = "SyncState")
        private String f3syncState;
        @XmlElementWrapper(name = "Ignore")
        @XmlElement(name = "t:ItemId")
        private List<EWSId> f4IgnoreList;
        /**
         * Because this is a primitive int, it stays 0 when neither the four-argument constructor
         * nor setMaxChangesReturned assigns it.
         */
        @XmlElement(name = "MaxChangesReturned")
        private int f5maxChangesReturn;
    }

    @XmlElement(name = "SyncFolderItems")
    private Req request;

    /**
     * Leaves the folder id, sync state and ignore list null and the limit 0 until the setters
     * assign them.
     */
    public SyncFolderItems() {
        request = new Req();
    }

    /**
     * Creates a SyncFolderItems request.
     * @param folderId id of the folder to sync
     * @param syncState sync state of the folder
     * @param ignoreList items to ignore
     * @param maxChanged limit of returned changes
     */
    public SyncFolderItems(EWSId folderId, String syncState, List<EWSId> ignoreList, int maxChanged) {
        this.request = new Req();
        request.f2folderId = folderId;
        request.f3syncState = syncState;
        request.f4IgnoreList = ignoreList;
        request.f5maxChangesReturn = maxChanged;
    }

    public void setFolderID(EWSId folderID) {
        request.f2folderId = folderID;
    }

    public void setSyncState(String state) {
        request.f3syncState = state;
    }

    public void setIgnoreList(List<EWSId> ignoreList) {
        request.f4IgnoreList = ignoreList;
    }

    public void setMaxChangesReturned(int maxChangesReturned) {
        request.f5maxChangesReturn = maxChangesReturned;
    }
}
