/*
 * Reads a SOAP GetItem reply and presents its single item to the sync layer as a server item, an
 * EWS id holder and a flagged email. The GetItemResponseMessage can carry the item under any of
 * eleven element names. getItem returns the first non-null one in a fixed order, and every item
 * accessor goes through it. Most accessors fall back to null, an empty string, false or a default
 * enum when the body, message or item is missing, but getChangeKey and getEwsSpecificId
 * dereference without checks. Flagged-email dates are parsed from extended properties with the EWS
 * date adapter, while the plain start, due and complete dates come from bound fields.
 */
package com.fenrobex.ews.requests.impl;

import android.text.TextUtils;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.adapters.EWSDateTimeTypeAdapter;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedPropertyResp;
import com.fenrobex.ews.requests.impl.support.PropertyId;
import com.fenrobex.ews.requests.impl.types.Attachment;
import com.fenrobex.ews.requests.impl.types.EffectiveRights;
import com.fenrobex.ews.requests.impl.types.Item;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.Importance;
import com.lormevio.notate.model.TaskStatus;
import com.lormevio.notate.model.inline.EwsSpecificId;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.ews.IExchangeFlaggedEmail;
import com.lormevio.notate.service.sync.i.IServerItem;

import java.util.Date;
import java.util.List;

public class GetItemResponse implements IServerItem<EWSId>, IEwsId, IExchangeFlaggedEmail {

    @XmlElement(name = "GetItemResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    @Override
    public String getBody() {
        Item item = getItem();
        if (item != null && item.body != null && item.body.bodyText != null) {
            return item.body.bodyText;
        }
        return "";
    }

    /**
     * Unlike getBody, this returns null when the item or body is missing, and the type can be null
     * even when text is present.
     */
    public String getBodyType() {
        Item item = getItem();
        if (item != null && item.body != null) {
            return item.body.bodyType;
        }
        return null;
    }

    public String getStatus() {
        Item item = getItem();
        if (item != null) {
            return item.status;
        }
        return null;
    }

    public Recurrence getRecurrency() {
        Item item = getItem();
        if (item != null) {
            return item.recurrence;
        }
        return null;
    }

    public Date getDueDate() {
        Item item = getItem();
        if (item != null) {
            return item.dueDate;
        }
        return null;
    }

    public Date getStartDate() {
        Item item = getItem();
        if (item != null) {
            return item.startDate;
        }
        return null;
    }

    @Override
    public Date getFlaggedEmailStartDate() {
        Item item = getItem();
        if (item != null) {
            String date = ExtendedPropertyResp.getPropertyById(item.extPropList, String.valueOf(PropertyId.TaskStartDate.getValue()));
            if (!TextUtils.isEmpty(date)) {
                try {
                    // A new adapter is created for each call, so the parse shares no state with
                    // other calls.
                    return new EWSDateTimeTypeAdapter().unmarshal(date);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public Date getFlaggedEmailDueDate() {
        // Same lookup and parse as the flagged start date, keyed by TaskDueDate.
        Item item = getItem();
        if (item != null) {
            String date = ExtendedPropertyResp.getPropertyById(item.extPropList, String.valueOf(PropertyId.TaskDueDate.getValue()));
            if (!TextUtils.isEmpty(date)) {
                try {
                    return new EWSDateTimeTypeAdapter().unmarshal(date);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public Date getFlaggedEmailCompleteDate() {
        // Same lookup and parse as the flagged start date, keyed by TaskCompleteDate.
        Item item = getItem();
        if (item != null) {
            String date = ExtendedPropertyResp.getPropertyById(item.extPropList, String.valueOf(PropertyId.TaskCompleteDate.getValue()));
            if (!TextUtils.isEmpty(date)) {
                try {
                    return new EWSDateTimeTypeAdapter().unmarshal(date);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    public Date getCompleteDate() {
        Item item = getItem();
        if (item != null) {
            return item.completeDate;
        }
        return null;
    }

    /**
     * The ternary binds looser than &&, so the condition is the whole conjunction. A missing item
     * or an unset reminderIsSet both give false, and the boxed value is unboxed only when it is
     * known to be non-null.
     */
    public boolean isReminderSet() {
        Item item = getItem();
        return item != null && item.reminderIsSet != null ? item.reminderIsSet : false;
    }

    @Override
    public Date getReminderDueDate() {
        Item item = getItem();
        if (item != null) {
            return item.reminderDueDate;
        }
        return null;
    }

    @Override
    public String getSubject() {
        Item item = getItem();
        if (item != null) {
            return item.subject;
        }
        return null;
    }

    @Override
    public Importance getImportance() {
        // A missing item passes null to fromString, so the fallback importance is whatever that
        // mapping returns for null.
        Item item = getItem();
        if (item != null) {
            return Importance.Companion.fromString(item.importance);
        }
        return Importance.Companion.fromString(null);
    }

    @Override
    public TaskStatus getTaskStatus() {
        Item item = getItem();
        if (item != null) {
            String status = ExtendedPropertyResp.getPropertyByTag(item.extPropList, "0x1090");
            if ("1".equals(status)) {
                return TaskStatus.Completed;
            } else {
                return TaskStatus.NotStarted;
            }
        }
        return TaskStatus.NotStarted;
    }

    public Date getDataSent() {
        Item item = getItem();
        if (item != null) {
            return item.dateTimeSent;
        }
        return null;
    }

    @Override
    public Date getDataCreate() {
        Item item = getItem();
        if (item != null) {
            return item.dateTimeCreated;
        }
        return null;
    }

    @Override
    public EWSId getId() {
        Item item = getItem();
        if (item != null) {
            return item.itemID;
        }
        return null;
    }

    public List<Attachment> getAttachments() {
        Item item = getItem();
        if (item != null) {
            return item.attachments;
        }
        return null;
    }

    public EffectiveRights getRights() {
        Item item = getItem();
        if (item != null) {
            return item.effectiveRights;
        }
        return null;
    }

    public List<ExtendedPropertyResp> getExtPropList() {
        Item item = getItem();
        if (item != null) {
            return item.extPropList;
        }
        return null;
    }

    public boolean hasAttachments() {
        Item item = getItem();
        if (item != null) {
            return item.hasAttachments;
        }
        return false;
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

    /**
     * Returns the first non-null slot, checking the generic Item first and then Message, Task,
     * Contact, the four meeting kinds, PostItem, CalendarItem and DistributionList. For example, a
     * reply holding only a Task element finds item and message null and returns task. If a reply
     * ever filled two slots, the earlier one would win.
     */
    private Item getItem() {
        if (body != null && body.response != null) {
            if (body.response.item != null) {
                return body.response.item;
            } else if (body.response.message != null) {
                return body.response.message;
            } else if (body.response.task != null) {
                return body.response.task;
            } else if (body.response.contact != null) {
                return body.response.contact;
            } else if (body.response.meetingMessage != null) {
                return body.response.meetingMessage;
            } else if (body.response.meetingRequest != null) {
                return body.response.meetingRequest;
            } else if (body.response.meetingResponse != null) {
                return body.response.meetingResponse;
            } else if (body.response.meetingCancellation != null) {
                return body.response.meetingCancellation;
            } else if (body.response.postItem != null) {
                return body.response.postItem;
            } else if (body.response.calendarItem != null) {
                return body.response.calendarItem;
            } else if (body.response.distributionList != null) {
                return body.response.distributionList;
            }
        }
        return null;
    }

    /**
     * Has no null guard. It throws NullPointerException when there is no item or the item has no
     * ItemId, so call it only after the response is known to hold one.
     */
    @Override
    public String getChangeKey() {
        return getItem().itemID.f2_changeKey;
    }

    /**
     * Maps a null subject to an empty string, so the title is never null.
     */
    @Override
    public String getTitle() {
        String title = getSubject();
        if (title == null) title = "";
        return title;
    }

    /**
     * Location and favorite state are constant defaults. EWS items carry no such fields here, so
     * these always report 0, 0 and false.
     */
    @Override
    public double getLat() {
        return 0;
    }

    @Override
    public double getLon() {
        return 0;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public EwsSpecificId getEwsSpecificId() {
        // Calls getId twice and dereferences the result, so a reply without an item throws
        // NullPointerException here.
        return EwsSpecificId.Companion.create(getId().f1_id, getId().f2_changeKey);
    }

    /**
     * Always null, because the reply carries no folder class. Callers needing one must take it
     * from elsewhere.
     */
    @Override
    public FolderClass getFolderClass() {
        return null;
    }

    public static class Body {

        @XmlElement(name = "GetItemResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public FolderResponse response;
    }

    /**
     * Reuses the name FolderResponse, but here it holds a single item rather than folder lists.
     */
    public static class FolderResponse {

        @XmlAttribute(name = "ResponseClass")
        public String responseClass;

        @XmlElement(name = "ResponseCode", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public String responseCode;

        /**
         * All eleven item fields share the Items wrapper and differ only in element name, so for
         * each reply the binder fills whichever slot matches the returned item kind.
         */
        @XmlElement(name = "Item", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item item;

        @XmlElement(name = "Message", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item message;

        @XmlElement(name = "Task", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item task;

        @XmlElement(name = "Contact", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item contact;

        @XmlElement(name = "MeetingMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item meetingMessage;

        @XmlElement(name = "MeetingRequest", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item meetingRequest;

        @XmlElement(name = "MeetingResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item meetingResponse;

        @XmlElement(name = "MeetingCancellation", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item meetingCancellation;

        @XmlElement(name = "PostItem", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item postItem;

        @XmlElement(name = "CalendarItem", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item calendarItem;

        @XmlElement(name = "DistributionList", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public Item distributionList;
    }
}
