/*
 * Maps a SOAP GetFolder reply onto plain objects through the annotation-driven XML binder. The
 * envelope Header supplies the server version attributes, and the Body's GetFolderResponseMessage
 * supplies the response class, the response code and the folder lists. Callers read everything
 * through the outer getters, which are null-guarded and return null when the body or message is
 * absent instead of throwing. Each Folder carries its ids, counts and extended properties, and
 * exposes them through the sync and EWS id interfaces, so the sync layer can match server folders
 * by id, change key, name and order.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedPropertyResp;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.ews.IEwsParentId;
import com.lormevio.notate.service.sync.i.IServerFolder;

import java.util.List;

public class GetFolderResponse {

    /**
     * The wrapper is the SOAP envelope Header rather than the Body, so the version info is bound
     * separately from the response message and can be present even when the body is empty.
     */
    @XmlElement(name = "ServerVersionInfo", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    @XmlElementWrapper(name = "Header", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private ServerVersionInfo a1serverVersionInfo;

    @XmlElement(name = "GetFolderResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    /**
     * Returns null when the reply had no header version element.
     */
    public ServerVersionInfo getServerVersionInfo() {
        return a1serverVersionInfo;
    }

    /**
     * Picks the list by folder class. StickyNote reads the plain Folder elements and Task reads
     * the TasksFolder elements. Any other class falls through the empty default and returns null,
     * as does a missing body or message. For example, fc = Task on a reply whose Folders holds
     * only Folder elements returns taskFolderList, not folderList. A null fc throws
     * NullPointerException at the switch, but only once the body and message are present.
     */
    public List<Folder> getFolderList(FolderClass fc) {
        if (body != null && body.response != null) {
            switch (fc) {
                case StickyNote:
                    return body.response.folderList;
                case Task:
                    return body.response.taskFolderList;
                default:
            }
        }
        return null;
    }

    /**
     * Ignores folder class and always returns the plain Folder list, so TasksFolder entries are
     * never included here.
     */
    public List<Folder> getCommonFolderList() {
        if (body != null && body.response != null) {
            return body.response.folderList;
        }
        return null;
    }

    public String getResponseClass() {
        if (body != null && body.response != null) {
            return body.response.responseClass;
        }
        return null;
    }

    public String getResponseCode() {
        if (body != null && body.response != null) {
            return body.response.responseCode;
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
         * This list and taskFolderList share the same Folders wrapper and differ only in element
         * name, so a reply mixing both kinds splits its entries across the two lists.
         */
        @XmlElement(name = "Folder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public List<Folder> folderList;

        @XmlElement(name = "TasksFolder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public List<Folder> taskFolderList;
    }

    /**
     * The int fields keep Java's default of 0 unless the binder sets them from the matching
     * attributes.
     */
    public static class ServerVersionInfo {
        @XmlAttribute(name = "MajorVersion")
        private int a1MajorVersion;

        @XmlAttribute(name = "MinorVersion")
        private int a2MinorVersion;

        @XmlAttribute(name = "MajorBuildNumber")
        private int a3MajorBuildNumber;

        @XmlAttribute(name = "MinorBuildNumber")
        private int a4MinorBuildNumber;

        @XmlAttribute(name = "Version")
        private String a5Version;

        public int getMajorVersion() {
            return a1MajorVersion;
        }

        public int getMinorVersion() {
            return a2MinorVersion;
        }

        public int getMajorBuildNumber() {
            return a3MajorBuildNumber;
        }

        public int getMinorBuildNumber() {
            return a4MinorBuildNumber;
        }

        public String getVersion() {
            return a5Version;
        }
    }

    /**
     * Bound per Folder or TasksFolder element. The interface methods below only delegate to the
     * bound fields or look up an extended property.
     */
    public static class Folder implements IServerFolder<EWSId>, IEwsId, IEwsParentId {
        @XmlElement(name = "DisplayName", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private String displayName;

        @XmlElement(name = "ParentFolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId parentFolderId;

        @XmlElement(name = "TotalCount", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private int totalCount;

        @XmlElement(name = "ChildFolderCount", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private int childFolderCount;

        @XmlElement(name = "UnreadCount", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private int unreadCount;

        @XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId folderID;

        @XmlElement(name = "ExtendedProperty", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private List<ExtendedPropertyResp> extPropList;

        public String getDisplayName() {
            return displayName;
        }

        public EWSId getParentFolderId() {
            return parentFolderId;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getChildFolderCount() {
            return childFolderCount;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public EWSId getFolderID() {
            return folderID;
        }

        @Override
        public String getName() {
            return getDisplayName();
        }

        @Override
        public String getChangeKey() {
            // Dereferences the FolderId without a check, so a folder bound without a FolderId
            // element makes this throw NullPointerException.
            return getFolderID().f2_changeKey;
        }

        @Override
        public String getOrder() {
            // The sort order is not a standard field. It is read from the extended property named
            // folder:customOrder, so it is only present if the request asked for that property.
            return ExtendedPropertyResp.getPropertyByName(extPropList, "folder:customOrder");
        }

        @Override
        public EWSId getId() {
            return getFolderID();
        }

        @Override
        public EWSId getParentId() {
            return getParentFolderId();
        }
    }
}
