/*
 * Builds an EWS UpdateItem request that writes a FlaggedEmail's reminder, importance, dates and
 * task status back to its server item. The constructor does all the work: it converts the model's
 * id, then appends SetItemChange entries to either the set list or the delete list of a single
 * Updates block. Each SetItemChange names one field by FieldURI or ExtendedFieldURI and carries
 * the new value inside an Item written under a t:Task element. The delete variants drop that Item,
 * so only the field reference remains.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlJavaTypeAdapter;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.adapters.EWSDateTimeTypeAdapter;
import com.fenrobex.ews.requests.impl.support.DistinguishedPropertySetId;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.EwsSpecificIds;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;
import com.fenrobex.ews.requests.impl.support.PropertyId;
import com.fenrobex.ews.requests.impl.support.PropertyType;
import com.fenrobex.ews.requests.impl.types.FieldURI;
import com.lormevio.notate.model.FlaggedEmail;
import com.lormevio.notate.model.Importance;
import com.lormevio.notate.model.TaskStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateFlaggedEmail implements EWSRequest {



    /**
     * The fixed attributes resolve conflicts by overwriting and save the item without sending it;
     * only the item change is filled in for each request.
     */
    private static class Req {

        @XmlAttribute(name = "ConflictResolution")
        private final String attr1ConflictResolution = "AlwaysOverwrite";
        @XmlAttribute(name = "MessageDisposition")
        private final String attr2messDispossition = "SaveOnly";
        @XmlAttribute(name = "xmlns")
        private final String attr2XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
        @XmlElementWrapper(name = "ItemChanges")
        @XmlElement(name = "t:ItemChange")
        private UpdateItemWr f2UpdateItemWr;
        private Req() {
            f2UpdateItemWr = new UpdateItemWr();
        }
    }

    /**
     * Creates Updates eagerly so the outer constructor can add to its lists without null checks.
     */
    public static class UpdateItemWr {

        @XmlElement(name = "t:ItemId")
        private EWSId f1itemId;
        @XmlElement(name = "t:Updates")
        private Updates updates = new Updates();
    }

    /**
     * Both lists start empty. For each of the three task dates, the outer constructor adds an
     * entry to exactly one of them, depending on whether the model has a value.
     */
    public static class Updates {

        @XmlElement(name="t:SetItemField")
        private List<SetItemChange> f2SetItemField;
        @XmlElement(name="t:DeleteItemField")
        private List<SetItemChange> f3DeleteItemField;

        public Updates() {
            f2SetItemField= new ArrayList<SetItemChange> ();
            f3DeleteItemField= new ArrayList<SetItemChange> ();
        }
    }

    /**
     * Each setter fills one URI and the matching Item field, then returns this for chaining.
     * Calling two setters on one instance would leave both Item fields set under only the last
     * URI, so each change uses a fresh instance.
     */
    public static class SetItemChange {

        @XmlElement(name = "t:FieldURI")
        private FieldURI fieldsUri;
        @XmlElement(name = "t:ExtendedFieldURI")
        private ExtendedProperty.ExtPropUri extfieldsUri;
        @XmlElement(name = "t:Task")
        private Item mUpdate;

        public SetItemChange() {
            mUpdate = new Item();
        }

        public SetItemChange setSubject(String text) {
            fieldsUri = new FieldURI("item:Subject");
            mUpdate.f05Subject = text;
            return this;
        }

        public SetItemChange setBody(TextBody body) {
            fieldsUri = new FieldURI("item:Body");
            mUpdate.f07Body = body;
            return this;
        }

        public SetItemChange setTaskStatus(String status) {
            fieldsUri = new FieldURI("task:Status");
            mUpdate.f39TaskStatus = status;
            return this;
        }

        public SetItemChange setReminder(boolean isOn) {
            fieldsUri = new FieldURI("item:ReminderIsSet");
            mUpdate.f20ReminderIsSet = isOn;
            return this;
        }

        public SetItemChange setDueDate(Date dueDate) {
            fieldsUri = new FieldURI("item:DueDate");
            mUpdate.f34DueDate = dueDate;
            return this;
        }
        /**
         * Sets the URI and nulls mUpdate, leaving no value object. Any set call made on this
         * instance afterwards would throw NullPointerException.
         */
        public SetItemChange deleteDueDate() {
            fieldsUri = new FieldURI("item:DueDate");
            mUpdate = null;
            return this;
        }
        public SetItemChange setStartDate(Date startDate) {
            fieldsUri = new FieldURI("item:StartDate");
            mUpdate.f38StartDate = startDate;
            return this;
        }
        public SetItemChange deleteStartDate() {
            fieldsUri = new FieldURI("item:StartDate");
            mUpdate = null;
            return this;
        }
        public SetItemChange setCompleteDate(Date complete) {
            fieldsUri = new FieldURI("item:CompleteDate");
            mUpdate.f15CompleteDate = complete;
            return this;
        }
        public SetItemChange deleteCompleteDate() {
            fieldsUri = new FieldURI("item:CompleteDate");
            mUpdate = null;
            return this;
        }
        public SetItemChange setReminderDueDate(Date reminder) {
            fieldsUri = new FieldURI("item:ReminderDueBy");
            mUpdate.f19ReminderDueDate = reminder;
            return this;
        }
        /**
         * Uses the property's own URI as the extended field reference and leaves fieldsUri unset.
         */
        public SetItemChange setExtendedProperty(ExtendedProperty property) {
            extfieldsUri = property.f1Uri;
            mUpdate.f29extendedProperty = property;
            return this;
        }
        /**
         * Keeps only the URI from property. Its value is not used, and mUpdate is dropped just as
         * in the other delete methods.
         */
        public SetItemChange deleteExtendedProperty(ExtendedProperty property) {
            extfieldsUri = property.f1Uri;
            mUpdate = null;
            return this;
        }
        /**
         * Sends importance as the enum's toString text; a null imp throws NullPointerException.
         */
        public SetItemChange setImportance(Importance imp) {
            fieldsUri = new FieldURI("item:Importance");
            mUpdate.f10Importance = imp.toString();
            return this;
        }
    }

    /**
     * A value holder in which only the field matching the change's URI is filled and the others
     * stay null. ReminderIsSet is a boxed Boolean so that it too can stay null when unused.
     */
    public static class Item {

        @XmlElement(name = "t:Subject")
        String f05Subject;
        @XmlElement(name = "t:Body")
        TextBody f07Body;
        @XmlElement(name = "t:Importance")
        String f10Importance;
        @XmlElement(name = "t:CompleteDate")
        @XmlJavaTypeAdapter(EWSDateTimeTypeAdapter.class)
        private Date f15CompleteDate;
        @XmlElement(name = "t:ReminderIsSet")
        private Boolean f20ReminderIsSet;
        @XmlElement(name = "t:ReminderDueBy")
        @XmlJavaTypeAdapter(EWSDateTimeTypeAdapter.class)
        private Date f19ReminderDueDate;
        @XmlElement(name = "t:ExtendedProperty")
        ExtendedProperty f29extendedProperty;
        @XmlElement(name = "t:DueDate")
        @XmlJavaTypeAdapter(EWSDateTimeTypeAdapter.class)
        private Date f34DueDate;
        @XmlElement(name = "t:StartDate")
        @XmlJavaTypeAdapter(EWSDateTimeTypeAdapter.class)
        private Date f38StartDate;
        @XmlElement(name = "t:Status")
        private String f39TaskStatus;
        @XmlElement(name = "t:Recurrence")
        private UpdateRecurrence f37Recurrence;

    }

    /**
     * BodyType goes out as an attribute and the text as the element content through XmlValue.
     */
    public static class TextBody {

        @XmlAttribute(name = "BodyType")
        public String type;
        @XmlValue
        public String body;
    }

    @XmlElement(name = "UpdateItem")
    private Req request;

    /**
     * Always sets the reminder flag, importance and task status. Example: a model with a complete
     * date and a due date but no start date or reminder time yields a set list of reminder,
     * importance, complete date, due date and status, and a delete list holding only the start
     * date.
     */
    public UpdateFlaggedEmail(FlaggedEmail item) {
        request = new Req();

        request.f2UpdateItemWr.f1itemId = EwsSpecificIds.toEWSId(item.getEwsSpecificId());
        request.f2UpdateItemWr.updates.f2SetItemField.add(new SetItemChange().setReminder(item.isReminderSet()));
        request.f2UpdateItemWr.updates.f2SetItemField.add(new SetItemChange().setImportance(item.getImportance()));


        // The three dates are written as SystemTime extended properties in the Task property set
        // rather than through the item: date fields. A null model date becomes a delete entry, so
        // the server's value is cleared.
        ExtendedProperty completeDateProperty = new ExtendedProperty();
        completeDateProperty.f1Uri = ExtendedProperty.ExtPropUri.createByPropertyId(DistinguishedPropertySetId.Task, PropertyId.TaskCompleteDate, PropertyType.SystemTime);
        if(item.getCompleteDate() != null) {
            completeDateProperty.f2SystemTimeValue = item.getCompleteDate();
            request.f2UpdateItemWr.updates.f2SetItemField.add(new SetItemChange().setExtendedProperty(completeDateProperty));
        } else {
            request.f2UpdateItemWr.updates.f3DeleteItemField.add(new SetItemChange().deleteExtendedProperty(completeDateProperty));
        }
        ExtendedProperty startDateProperty = new ExtendedProperty();
        startDateProperty.f1Uri = ExtendedProperty.ExtPropUri.createByPropertyId(DistinguishedPropertySetId.Task, PropertyId.TaskStartDate, PropertyType.SystemTime);
        if(item.getStartDate() != null) {
            startDateProperty.f2SystemTimeValue = item.getStartDate();
            request.f2UpdateItemWr.updates.f2SetItemField.add(new SetItemChange().setExtendedProperty(startDateProperty));
        } else {
            request.f2UpdateItemWr.updates.f3DeleteItemField.add(new SetItemChange().deleteExtendedProperty(startDateProperty));
        }
        ExtendedProperty dueDateProperty = new ExtendedProperty();
        dueDateProperty.f1Uri = ExtendedProperty.ExtPropUri.createByPropertyId(DistinguishedPropertySetId.Task, PropertyId.TaskDueDate, PropertyType.SystemTime);
        // The value is assigned before the null check. With a null due date it stays null, and the
        // property goes only to the delete list, where its value is ignored.
        dueDateProperty.f2SystemTimeValue = item.getDueDate();
        if(item.getDueDate() != null) {
            request.f2UpdateItemWr.updates.f2SetItemField.add(new SetItemChange().setExtendedProperty(dueDateProperty));
        } else {
            request.f2UpdateItemWr.updates.f3DeleteItemField.add(new SetItemChange().deleteExtendedProperty(dueDateProperty));
        }
        // Unlike the dates, a null reminder time is skipped rather than deleted, so the server's
        // value is left as it was.
        if(item.getReminderDueDate() != null) {
            request.f2UpdateItemWr.updates.f2SetItemField.add(new SetItemChange().setReminderDueDate(item.getReminderDueDate()));
        }

        // Sends the status as an Integer-typed tagged property. Completed becomes "1", and every
        // other status, including null, becomes "2".
        ExtendedProperty taskStatusProperty = new ExtendedProperty();
        taskStatusProperty.f1Uri = ExtendedProperty.ExtPropUri.createByTagName("0x1090", "Integer");
        taskStatusProperty.f2StringValue = (item.getTaskStatus() == TaskStatus.Completed ? "1" : "2");
        request.f2UpdateItemWr.updates.f2SetItemField.add(new SetItemChange().setExtendedProperty(taskStatusProperty));
    }
}
