package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

/**
 * Builds a CreateItem request that saves one task with a subject and a body in the given folder;
 * the other task fields are written afterwards by UpdateTask.
 */
public class CreateTask implements EWSRequest {

    @XmlElement(name = "CreateItem")
    private Req request = new Req();

    public CreateTask(EWSId parentId, String bodyType, String body, String subject) {
        request.f1ParentFolderId = parentId;
        request.f2Task.f1Subject = subject;
        request.f2Task.f2Body = new TextBody();
        request.f2Task.f2Body.type = bodyType;
        request.f2Task.f2Body.body = body;
    }

    public static class TextBody {
        @XmlAttribute(name = "BodyType")
        public String type;
        @XmlValue
        public String body;
    }

    // Numbered name prefixes set the element order, as fields are serialized sorted by name.
    private static class Task {
        @XmlElement(name = "t:Subject")
        private String f1Subject;
        @XmlElement(name = "t:Body")
        private TextBody f2Body;
    }

    private static class Req {
        @XmlAttribute(name = "MessageDisposition")
        private final String attr1MessageDisposition = "SaveOnly";
        @XmlAttribute(name = "xmlns")
        private final String attr2XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
        @XmlAttribute(name = "xmlns:t")
        private final String attr3XmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
        @XmlElement(name = "t:FolderId")
        @XmlElementWrapper(name = "SavedItemFolderId")
        private EWSId f1ParentFolderId;
        @XmlElement(name = "t:Task")
        @XmlElementWrapper(name = "Items")
        private final Task f2Task = new Task();
    }
}
