/*
 * Maps the SOAP reply to a CreateFolder call, so the caller gets the response class and the new
 * folder's id. The parser fills Body, then CreateFolderRM, then a FolderWrapper under either the
 * Folder or the TasksFolder element. getFolderId reads whichever of the two is filled.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;

/**
 * Maps the CreateFolderResponse inside the SOAP Body; the getters return null when the body, the
 * response message or the folder is missing.
 */
public class CreateFolderResponse {

    @XmlElement(name = "CreateFolderResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    public String getResponseClass() {
        // Returns the ResponseClass attribute as sent, with no check of its value, so a failed
        // creation still reaches getFolderId.
        if (body != null && body.response != null) return body.response.responseClass;
        return null;
    }

    /**
     * The new folder comes back as a Folder or, for a task folder, a TasksFolder element.
     */
    public EWSId getFolderId() {
        if (body != null && body.response != null) {
            // Folder wins when both are filled. When neither is filled, folder is null and the
            // method falls through to return null.
            FolderWrapper folder = body.response.folder != null ? body.response.folder : body.response.tasksFolder;
            if (folder != null) return folder.folderId;
        }
        return null;
    }

    public static class Body {
        @XmlElement(name = "CreateFolderResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public CreateFolderRM response;
    }

    public static class CreateFolderRM {
        @XmlAttribute(name = "ResponseClass")
        public String responseClass;

        @XmlElement(name = "Folder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        private FolderWrapper folder;

        @XmlElement(name = "TasksFolder", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        private FolderWrapper tasksFolder;
    }

    /**
     * Only the FolderId child is mapped, so other folder properties in the reply are not read by
     * this class.
     */
    public static class FolderWrapper {
        @XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId folderId;
    }
}
