/*
 * Maps the SOAP response to a SyncFolderItems call onto Java objects and exposes its parts. Body
 * wraps one response message. The top-level getters walk from body to response and return null, or
 * false, when either is missing, so a response that was not parsed raises no exception there.
 * Created and updated entries are both read as SyncCreate, which uses whichever of the Item,
 * Message or Task children was present. Deleted entries carry only an ItemId. Both entry types
 * implement IServerItem and IEwsId so sync code can handle them alike, and any field the response
 * does not hold is returned as null, 0 or false.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.sync.i.IServerItem;

import java.util.Date;
import java.util.List;

/**
 *
 * Response object for Folder delta
* */
public class SyncFolderItemsResponse {

    @XmlElementWrapper(name="Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    @XmlElement(name="SyncFolderItemsResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    private Body body;

    /**
     * Returns the parsed list field itself, so changes a caller makes to it are seen by later
     * calls. Returns null when the body or the response message was not parsed.
     */
    public List<SyncCreate> getCreateList() {
        if(body != null && body.response != null) {
            return body.response.syncCreateList;
        } else return null;
    }

    public List<SyncDelete> getDeleteList() {
        if(body != null && body.response != null) {
            return body.response.syncDeleteList;
        } else return null;
    }

    public List<SyncCreate> getUpdateList() {
        if(body != null && body.response != null) {
            return body.response.syncUpdateList;
        } else return null;
    }

    public String getSyncState() {
        if(body != null && body.response != null) {
            return body.response.syncState;
        } else return null;
    }

    /**
     * Falls back to false when no response was parsed, and a caller cannot tell that from the
     * server reporting false.
     */
    public boolean isIncludeLastItemInRange() {
        if(body != null && body.response != null) {
            return body.response.includeLastItemInRange;
        } else return false;
    }

    public String getResponseClass() {
        if(body != null && body.response != null) {
            return body.response.responseClass;
        } else return null;
    }

    public static class SyncFolderItems {

        @XmlAttribute(name="ResponseClass")
        public String responseClass;
        @XmlElement(name="SyncState", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public String syncState;
        @XmlElement(name="IncludesLastItemInRange", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public boolean includeLastItemInRange;
        /**
         * The three lists name the same Changes wrapper and differ only in the child element each
         * one takes: Create, Update or Delete.
         */
        @XmlElementWrapper(name="Changes", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElement(name="Create", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<SyncCreate> syncCreateList;
        /**
         * Update entries reuse SyncCreate because they carry the same Item, Message or Task
         * wrapper as create entries.
         */
        @XmlElementWrapper(name="Changes", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElement(name="Update", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<SyncCreate> syncUpdateList;
        @XmlElementWrapper(name="Changes", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElement(name="Delete", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<SyncDelete> syncDeleteList;
    }

    /**
     * A deleted entry knows only its item id, so every content getter returns null, 0 or false.
     */
    public static class SyncDelete implements IServerItem<EWSId>,IEwsId {

        @XmlElement(name="ItemId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId itemId;

        public EWSId getItemId() {
            return itemId;
        }

        /**
         * Requires itemId to have been parsed; if it was not, this throws NullPointerException.
         */
        @Override
        public String getChangeKey() {
            return itemId.f2_changeKey;
        }

        @Override
        public double getLat() {
            return 0;
        }

        @Override
        public double getLon() {
            return 0;
        }

        @Override
        public EWSId getId() {
            return getItemId();
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public Date getDataCreate() {
            return null;
        }

        @Override
        public FolderClass getFolderClass() {
            return null;
        }

        @Override
        public String getSubject() {
            return null;
        }

        @Override
        public boolean isFavorite() {
            return false;
        }
    }

    /**
     * Represents a created or updated entry, with at most one of the three wrappers expected to be
     * set, depending on the item's kind.
     */
    public static class SyncCreate implements IServerItem<EWSId>,IEwsId {

        @XmlElement(name="Item", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private ItemWrapper itemWrapper;
        @XmlElement(name="Message", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private ItemWrapper messageWrapper;
        @XmlElement(name="Task", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private ItemWrapper taskWrapper;

        public EWSId getItemId() {
            return getItem().itemId;
        }

        /**
         * Checks Message first, then Item, then Task, and returns the first one that is non-null.
         * When none was parsed it throws IllegalStateException, so getItemId, getChangeKey and
         * getId all throw in that case.
         */
        private ItemWrapper getItem() {
            if(messageWrapper != null) return messageWrapper;
            if(itemWrapper != null) return itemWrapper;
            if(taskWrapper != null) return taskWrapper;
            throw new IllegalStateException("Item isnt recived from server");
        }

        /**
         * Checks in its own order rather than getItem's. An Item wrapper maps to StickyNote and a
         * Task wrapper to Task, while an entry holding only a Message yields null. If both Message
         * and Item were present, getId would read the Message id while this method would report
         * StickyNote.
         */
        @Override
        public FolderClass getFolderClass() {
            if(itemWrapper != null) return FolderClass.StickyNote;
            if(taskWrapper != null) return FolderClass.Task;
            return null;
        }

        @Override
        public String getChangeKey() {
            return getItem().itemId.f2_changeKey;
        }

        @Override
        public String getSubject() {
            return null;
        }

        @Override
        public double getLat() {
            return 0;
        }

        @Override
        public double getLon() {
            return 0;
        }

        @Override
        public EWSId getId() {
            return getItem().itemId;
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public Date getDataCreate() {
            return null;
        }

        @Override
        public boolean isFavorite() {
            return false;
        }
    }

    /**
     * Only the ItemId of the wrapped item is mapped, and the item's other fields in the response
     * are ignored.
     */
    public static class ItemWrapper {
        @XmlElement(name="ItemId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        private EWSId itemId;
    }

    /**
     * Maps a single SyncFolderItemsResponseMessage found under ResponseMessages.
     */
    public static class Body {

        @XmlElement(name="SyncFolderItemsResponseMessage",namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name="ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public SyncFolderItems response;
    }
}
