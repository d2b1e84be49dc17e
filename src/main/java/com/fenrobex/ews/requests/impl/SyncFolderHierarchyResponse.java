/*
 * Maps a SyncFolderHierarchy reply and passes its created, updated and deleted folders to sync
 * code through the IServerFolder, IEwsId and IEwsParentId interfaces. The top-level getters check
 * body and response and return null, or false, when either is missing. The change lists can also
 * be null if the reply had no matching elements. Created and updated entries are SyncFH objects
 * that use whichever folder element was present, while deleted entries are SyncFHDelete objects
 * that carry only an id. getSyncState returns the value that SyncFolderHierarchy.setSyncState
 * accepts.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.ews.IEwsParentId;
import com.lormevio.notate.service.sync.i.IServerFolder;

import java.util.List;

public class SyncFolderHierarchyResponse {

    @XmlElement(name = "SyncFolderHierarchyResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    public List<SyncFH> getCreateList() {
        if (body != null && body.response != null)
            return body.response.syncCreateList;
        return null;
    }

    public List<SyncFH> getUpdateList() {
        if (body != null && body.response != null)
            return body.response.syncUpdateList;
        return null;
    }

    public List<SyncFHDelete> getDeleteList() {
        if (body != null && body.response != null)
            return body.response.syncDeleteList;
        return null;
    }

    public String getSyncState() {
        if (body != null && body.response != null)
            return body.response.syncState;
        return null;
    }

    /**
     * Reads includesLastFolderInRange; a missing body or response gives false, the same result as
     * an explicit false in the reply.
     */
    public boolean isIncludeLastItemInRange() {
        if (body != null && body.response != null)
            return body.response.includesLastFolderInRange;
        return false;
    }

    public String getResponseClass() {
        if (body != null && body.response != null)
            return body.response.responseClass;
        return null;
    }

    public static class Body {
        @XmlElement(name = "SyncFolderHierarchyResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public SyncFolderHierarchy response;
    }

    /**
     * Inside this file, the name SyncFolderHierarchy refers to this nested message class, not to
     * the request class of the same name in the package.
     */
    public static class SyncFolderHierarchy {
        @XmlAttribute(name = "ResponseClass")
        public String responseClass;

        @XmlElement(name = "ResponseCode", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public String responseCode;

        @XmlElement(name = "IncludesLastFolderInRange", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        private boolean includesLastFolderInRange;

        @XmlElement(name = "SyncState", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public String syncState;

        /**
         * Create, Update and Delete share the Changes wrapper, and each list collects only the
         * children that have its own element name.
         */
        @XmlElement(name = "Create", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Changes", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public List<SyncFH> syncCreateList;

        @XmlElement(name = "Update", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Changes", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public List<SyncFH> syncUpdateList;

        @XmlElement(name = "Delete", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Changes", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public List<SyncFHDelete> syncDeleteList;
    }

    /**
     * Stands for a deleted folder, which the reply describes only by its FolderId, so the name is
     * empty and the order and parent are not available.
     */
    public static class SyncFHDelete implements IServerFolder<EWSId>, IEwsId, IEwsParentId {
        @XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public EWSId folderId;

        @Override
        public String getChangeKey() {
            // Expects folderId to be present, because the change key is read without a null check.
            return folderId.f2_changeKey;
        }

        @Override
        public String getOrder() {
            // Throws UnsupportedOperationException, as getParentId does, so callers must not ask a
            // delete entry for its order or its parent.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public EWSId getId() {
            return folderId;
        }

        @Override
        public EWSId getParentId() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Stands for a created or updated folder; the reply holds either a Folder or a TasksFolder
     * element, and each one goes into its own field.
     */
    public static class SyncFH implements IServerFolder<EWSId>, IEwsId, IEwsParentId {

        @XmlElement(name = "Folder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private FolderWrapper notesFolder;

        @XmlElement(name = "TasksFolder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private FolderWrapper tasksFolder;

        private FolderWrapper getFolder() {
            // Prefers notesFolder when both are set. If only TasksFolder was in the reply,
            // tasksFolder is returned, and if neither was present, the result is null.
            return notesFolder == null ? tasksFolder : notesFolder;
        }

        /**
         * The getters below return null for an empty entry, except getChangeKey and getOrder, so
         * check this first.
         */
        public boolean notNull() {
            return getFolder() != null;
        }

        public EWSId getFolderID() {
            return getFolder() != null ? getFolder().folderId : null;
        }

        public String getFolderClassName() {
            return getFolder() != null ? getFolder().folderClassName : null;
        }

        @Override
        public String getName() {
            return getFolder() != null ? getFolder().displayName : null;
        }

        @Override
        public String getChangeKey() {
            // Unlike the other getters, this one does not check for a missing folder, so it needs
            // notNull() to be true and a FolderId to be present.
            return getFolder().folderId.f2_changeKey;
        }

        @Override
        public String getOrder() {
            throw new UnsupportedOperationException();
        }

        @Override
        public EWSId getId() {
            return getFolderID();
        }

        @Override
        public EWSId getParentId() {
            return getFolder() != null ? getFolder().parentFolderId : null;
        }
    }

    /**
     * The fields are private but SyncFH reads them directly, which Java allows between nested
     * classes of the same outer class.
     */
    public static class FolderWrapper {
        @XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId folderId;

        @XmlElement(name = "DisplayName", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private String displayName;

        @XmlElement(name = "FolderClass", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private String folderClassName;

        @XmlElement(name = "ParentFolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId parentFolderId;
    }
}
