/*
 * Builds the XML body of an Exchange Web Services UpdateItem request that writes a local task's
 * fields back to its server item. The constructor fills one nested tree: request holds fixed
 * attributes and one item change, whose Updates carry a list of set-field changes and a list of
 * delete-field changes. Each SetItemChange names one field URI and, for sets, a Task element
 * holding only that field's value. The XML library reads the annotated fields when the object is
 * serialized, so the tree must be complete when the constructor returns.
 */
package com.fenrobex.ews.requests.impl;

import android.text.TextUtils;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlJavaTypeAdapter;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.adapters.EWSDateTimeTypeAdapter;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;
import com.fenrobex.ews.requests.impl.types.FieldURI;
import com.lormevio.notate.model.Importance;
import com.lormevio.notate.model.NBTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateTask implements EWSRequest {

    /**
     * Task element of a single change; each SetItemChange fills just one of these fields, so the
     * others stay null.
     */
    public static class Item {
        public Item() {
        }

        @XmlElement(name = "t:Subject")
        String subject;

        @XmlElement(name = "t:Body")
        TextBody body;

        @XmlElement(name = "t:Importance")
        String importance;

        @XmlElement(name = "t:CompleteDate")
        @XmlJavaTypeAdapter(EWSDateTimeTypeAdapter.class)
        private Date completeDate;

        @XmlElement(name = "t:ReminderDueBy")
        @XmlJavaTypeAdapter(EWSDateTimeTypeAdapter.class)
        private Date reminderDueDate;

        @XmlElement(name = "t:ReminderIsSet")
        private Boolean reminderIsSet;

        @XmlElement(name = "t:ExtendedProperty")
        ExtendedProperty extendedProperty;

        @XmlElement(name = "t:DueDate")
        @XmlJavaTypeAdapter(EWSDateTimeTypeAdapter.class)
        private Date dueDate;

        @XmlElement(name = "t:StartDate")
        @XmlJavaTypeAdapter(EWSDateTimeTypeAdapter.class)
        private Date startDate;

        @XmlElement(name = "t:Status")
        private String taskStatus;

        @XmlElement(name = "t:Recurrence")
        private UpdateRecurrence recurrence;

    }

    public static class TextBody {
        @XmlValue
        public String body;
        @XmlAttribute(name = "BodyType")
        public String type;
    }

    /**
     * Root of the UpdateItem element; its three attributes are constants, so every request
     * overwrites conflicting server state and only saves the item.
     */
    private static class Req {

        private Req() {
        }

        @XmlAttribute(name = "ConflictResolution")
        private final String conflictResolution = "AlwaysOverwrite";

        @XmlAttribute(name = "MessageDisposition")
        private final String messageDisposition = "SaveOnly";

        @XmlAttribute(name = "xmlns")
        private final String xmlNs = "http://schemas.microsoft.com/exchange/services/2006/messages";

        /**
         * Serialized as one t:ItemChange inside ItemChanges, so a request updates exactly one
         * item.
         */
        @XmlElement(name = "t:ItemChange")
        @XmlElementWrapper(name = "ItemChanges")
        private UpdateItemWr updateItemWr = new UpdateItemWr();
    }

    @XmlElement(name = "UpdateItem")
    private Req request = new Req();


    /**
     * Pairs the target item id with its updates; the constructor creates Updates so UpdateTask's
     * constructor can add to its lists directly.
     */
    public static class UpdateItemWr {
        public UpdateItemWr() {
            updates = new Updates();
        }

        @XmlElement(name = "t:ItemId")
        private EWSId itemId;

        @XmlElement(name = "t:Updates")
        private Updates updates;
    }

    public static class Updates {

        public Updates() {
            setItemField = new ArrayList<>();
            deleteItemField = new ArrayList<>();
        }

        @XmlElement(name = "t:SetItemField")
        private List<SetItemChange> setItemField;

        /**
         * Holds changes built by the delete methods; sets and deletes live in separate lists so
         * each serializes under its own element name.
         */
        @XmlElement(name = "t:DeleteItemField")
        private List<SetItemChange> deleteItemField;
    }

    /**
     * Describes one field; use one setter or delete method per instance, since a second setter
     * replaces fieldsUri but keeps the earlier value in mUpdate.
     */
    public static class SetItemChange {

        public SetItemChange() {
            mUpdate = new Item();
        }

        @XmlElement(name = "t:FieldURI")
        private FieldURI fieldsUri;

        @XmlElement(name = "t:ExtendedFieldURI")
        private ExtendedProperty.ExtPropUri extfieldsUri;

        @XmlElement(name = "t:Task")
        private Item mUpdate;

        public SetItemChange setSubject(String subject) {
            fieldsUri = new FieldURI("item:Subject");
            mUpdate.subject = subject;
            return this;
        }

        public SetItemChange setBody(TextBody body) {
            fieldsUri = new FieldURI("item:Body");
            mUpdate.body = body;
            return this;
        }

        public SetItemChange setTaskStatus(String status) {
            fieldsUri = new FieldURI("task:Status");
            mUpdate.taskStatus = status;
            return this;
        }

        public SetItemChange setReminder(boolean isSet) {
            fieldsUri = new FieldURI("item:ReminderIsSet");
            mUpdate.reminderIsSet = isSet;
            return this;
        }

        public SetItemChange setDueDate(Date dueDate) {
            fieldsUri = new FieldURI("task:DueDate");
            mUpdate.dueDate = dueDate;
            return this;
        }

        // a delete change carries only the field URI, no task element
        public SetItemChange deleteDueDate() {
            fieldsUri = new FieldURI("task:DueDate");
            // Because mUpdate is dropped, any set method called later on this instance throws
            // NullPointerException.
            mUpdate = null;
            return this;
        }

        public SetItemChange setStartDate(Date startDate) {
            fieldsUri = new FieldURI("task:StartDate");
            mUpdate.startDate = startDate;
            return this;
        }

        public SetItemChange deleteStartDate() {
            fieldsUri = new FieldURI("task:StartDate");
            mUpdate = null;
            return this;
        }

        public SetItemChange setCompleteDate(Date completeDate) {
            fieldsUri = new FieldURI("task:CompleteDate");
            mUpdate.completeDate = completeDate;
            return this;
        }

        public SetItemChange deleteCompleteDate() {
            fieldsUri = new FieldURI("task:CompleteDate");
            mUpdate = null;
            return this;
        }

        public SetItemChange setReminderDueDate(Date dueDate) {
            fieldsUri = new FieldURI("item:ReminderDueBy");
            mUpdate.reminderDueDate = dueDate;
            return this;
        }

        /**
         * Uses the property's own extended URI instead of fieldsUri; property must be non-null.
         */
        public SetItemChange setExtendedProperty(ExtendedProperty property) {
            extfieldsUri = property.f1Uri;
            mUpdate.extendedProperty = property;
            return this;
        }

        /**
         * imp must be non-null; its toString() becomes the element text.
         */
        public SetItemChange setImportance(Importance imp) {
            fieldsUri = new FieldURI("item:Importance");
            mUpdate.importance = imp.toString();
            return this;
        }

        public SetItemChange setRecurrence(UpdateRecurrence recurrence) {
            fieldsUri = new FieldURI("task:Recurrence");
            mUpdate.recurrence = recurrence;
            return this;
        }
    }

    /**
     * Subject, body, status, reminder flag and importance are always written; the three task dates
     * are either set or deleted; reminder due date, recurrence and customJson are added only when
     * present, otherwise they are not mentioned in the request. Example: a task with a due date
     * but no start or complete date gives six set changes and two delete changes. getTaskStatus()
     * and getImportance() must be non-null.
     */
    public UpdateTask(NBTask task, String customJson) {
        // With ConflictResolution AlwaysOverwrite the update is applied even if this change key is
        // stale.
        this.request.updateItemWr.itemId = new EWSId(task.getExternalId(), task.getExternalChangeKey());
        request.updateItemWr.updates.setItemField.add(new SetItemChange().setSubject(task.getName()));
        TextBody body = new TextBody();
        body.body = task.getBody();
        body.type = task.getBodyType();
        request.updateItemWr.updates.setItemField.add(new SetItemChange().setBody(body));
        request.updateItemWr.updates.setItemField.add(new SetItemChange().setTaskStatus(task.getTaskStatus().toString()));
        request.updateItemWr.updates.setItemField.add(new SetItemChange().setReminder(task.isReminder()));
        request.updateItemWr.updates.setItemField.add(new SetItemChange().setImportance(task.getImportance()));
        // A null date becomes a DeleteItemField instead of being omitted, so clearing a date
        // locally also clears it on the server.
        if (task.getCompleteDate() != null) {
            request.updateItemWr.updates.setItemField.add(new SetItemChange().setCompleteDate(task.getCompleteDate()));
        } else {
            request.updateItemWr.updates.deleteItemField.add(new SetItemChange().deleteCompleteDate());
        }
        if (task.getStartDate() != null) {
            request.updateItemWr.updates.setItemField.add(new SetItemChange().setStartDate(task.getStartDate()));
        } else {
            request.updateItemWr.updates.deleteItemField.add(new SetItemChange().deleteStartDate());
        }
        if (task.getDueDate() != null) {
            request.updateItemWr.updates.setItemField.add(new SetItemChange().setDueDate(task.getDueDate()));
        } else {
            request.updateItemWr.updates.deleteItemField.add(new SetItemChange().deleteDueDate());
        }
        if (task.getReminderDueDate() != null) {
            request.updateItemWr.updates.setItemField.add(new SetItemChange().setReminderDueDate(task.getReminderDueDate()));
        }
        if (task.getEWSRecurrence() != null) {
            request.updateItemWr.updates.setItemField.add(new SetItemChange().setRecurrence(task.getEWSRecurrence()));
        }
        // TextUtils.isEmpty treats null and "" alike, so either skips the extended property.
        if (!TextUtils.isEmpty(customJson)) {
            request.updateItemWr.updates.setItemField.add(new SetItemChange().setExtendedProperty(new ExtendedProperty("item:customJSON", "String", customJson)));
        }

    }
}
