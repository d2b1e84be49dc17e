/*
 * Holds the parsed SOAP reply to a FindItem request and gives read access to its status and found
 * items. The annotations map the envelope Body to Body, the FindItemResponseMessage to
 * FolderResponse, and RootFolder to RootFolder. RootFolder parses each item element kind (Item,
 * Message, Task, Contact and the others) into its own list. getItems merges those lists, and
 * getSingleItem builds on getItems for lookups that expect at most one hit. The status getters
 * tolerate a missing body, while the paging getters dereference the whole chain directly.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.types.Item;
import com.lormevio.notate.service.sync.i.IServerItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("NonStaticInnerClassInSecureContext")
public class FindItemResponse {

    @XmlElement(name = "FindItemResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    /**
     * Returns null when the body or the response message was not parsed, so callers can tell a
     * missing reply apart from a returned class.
     */
    public String getResponseClass() {
        return (body != null && body.response != null) ? body.response.responseClass : null;
    }

    /**
     * Uses the same null handling as getResponseClass.
     */
    public String getResponseCode() {
        return (body != null && body.response != null) ? body.response.responseCode : null;
    }

    /**
     * Has no null checks: a reply without a body, response message or RootFolder throws
     * NullPointerException. Call it only after the status getters show a parsed response.
     */
    public int getTotalItemsInView() {
        return body.response.rootFolder.totalItemsInView;
    }

    /**
     * Has the same precondition as getTotalItemsInView. Together with the request's offset, it
     * tells a caller whether another page has to be fetched.
     */
    public boolean includesLastItemInRange() {
        return body.response.rootFolder.includesLastItemInRange;
    }

    /**
     * Builds a new list on each call. Items are grouped by element kind in the fixed order of the
     * checks below, not in the order the server sent them. For a reply with two Message elements
     * and one Task, the result is the two messages followed by the task. Returns an empty list
     * when any level of the chain is missing.
     */
    public List<Item> getItems() {
        List<Item> result = new ArrayList<Item>();

        // Each kind's list stays null unless its element was parsed, so every list gets its own
        // check.
        if ( body != null && body.response != null && body.response.rootFolder != null ) {
            if ( body.response.rootFolder.items != null ) {
                result.addAll(body.response.rootFolder.items);
            }
            if ( body.response.rootFolder.messages != null ) {
                result.addAll(body.response.rootFolder.messages);
            }
            if ( body.response.rootFolder.tasks != null ) {
                result.addAll(body.response.rootFolder.tasks);
            }
            if ( body.response.rootFolder.contacts != null ) {
                result.addAll(body.response.rootFolder.contacts);
            }
            if ( body.response.rootFolder.meetingMessages != null ) {
                result.addAll(body.response.rootFolder.meetingMessages);
            }
            if ( body.response.rootFolder.meetingRequests != null ) {
                result.addAll(body.response.rootFolder.meetingRequests);
            }
            if ( body.response.rootFolder.meetingResponses != null ) {
                result.addAll(body.response.rootFolder.meetingResponses);
            }
            if ( body.response.rootFolder.meetingCancellations != null ) {
                result.addAll(body.response.rootFolder.meetingCancellations);
            }
            if ( body.response.rootFolder.postItems != null ) {
                result.addAll(body.response.rootFolder.postItems);
            }
            if ( body.response.rootFolder.calendarItems != null ) {
                result.addAll(body.response.rootFolder.calendarItems);
            }
            if ( body.response.rootFolder.distributionLists != null ) {
                result.addAll(body.response.rootFolder.distributionLists);
            }
        }

        return result;
    }

    /**
     * Returns null for no items and the item itself for exactly one. For two or more it throws
     * IllegalStateException rather than picking one, so use it only where the search should match
     * at most one item. The Item is returned through its IServerItem type.
     */
    public IServerItem getSingleItem() {
        List<Item> items = getItems();
        if ( items.size() == 0 ) {
            return null;
        } else if ( items.size() == 1 ) {
            return items.get(0);
        } else {
            throw new IllegalStateException("FindItemResponse contains more than one elements");
        }
    }



    /**
     * The response field is the FindItemResponseMessage found inside ResponseMessages.
     */
    public static class Body {
        @XmlElement(name = "FindItemResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public FolderResponse response;
    }

    /**
     * The ResponseClass attribute and the ResponseCode element carry the status that the outer
     * getters expose.
     */
    public static class FolderResponse {
        @XmlAttribute(name = "ResponseClass")
        public String responseClass;

        @XmlElement(name = "ResponseCode", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public String responseCode;

        @XmlElement(name = "RootFolder", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public RootFolder rootFolder;
    }

    /**
     * The int and boolean attribute fields keep Java's defaults of 0 and false unless the parser
     * sets them.
     */
    public static class RootFolder {
        @XmlAttribute(name = "TotalItemsInView")
        public int totalItemsInView;

        @XmlAttribute(name = "IncludesLastItemInRange")
        public boolean includesLastItemInRange;

        @XmlAttribute(name = "IndexedPagingOffset")
        public int indexedPagingOffset;


        /**
         * Every item kind below shares the Items wrapper and is typed as Item. Adding a new kind
         * takes a new field here and a new check in getItems.
         */
        @XmlElement(name = "Item", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> items;

        @XmlElement(name = "Message", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> messages;

        @XmlElement(name = "Task", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> tasks;

        @XmlElement(name = "Contact", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> contacts;

        @XmlElement(name = "MeetingMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> meetingMessages;

        @XmlElement(name = "MeetingRequest", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> meetingRequests;

        @XmlElement(name = "MeetingResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> meetingResponses;

        @XmlElement(name = "MeetingCancellation", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> meetingCancellations;

        @XmlElement(name = "PostItem", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> postItems;

        @XmlElement(name = "CalendarItem", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> calendarItems;

        @XmlElement(name = "DistributionList", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public List<Item> distributionLists;

    }



}
