/*
 * Maps a ResolveNames reply, from the SOAP Body down through ResponseMessages and ResolutionSet,
 * onto nested classes, and exposes the resolved mailboxes by index. Any level may be absent after
 * parsing, so mailboxSize and mailboxGet check body, response and resolutionList for null before
 * touching the list. Callers use mailboxSize to bound the index they pass to mailboxGet.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;

import java.util.List;

public class ResolveNamesResponse {
    @XmlElement(name = "ResolveNamesResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
    @XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
    private Body body;

    public static class Body {
        @XmlElement(name = "ResolveNamesResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        @XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public ResolveNamesResponseMessage response;
    }

    public static class ResolveNamesResponseMessage {
        @XmlElement(name = "Resolution", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlElementWrapper(name = "ResolutionSet", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public List<Resolution> resolutionList;
        /**
         * Read from an attribute of the message element, unlike ResponseCode, which is a child
         * element.
         */
        @XmlAttribute(name = "ResponseClass")
        public String responseClass;
        @XmlElement(name = "ResponseCode", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
        public String responseCode;
    }

    public static class Resolution {
        @XmlElement(name = "Mailbox", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public Mailbox f1Mailbox;
    }

    public static class Mailbox {
        @XmlElement(name = "EmailAddress", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public String f1EmailAddress;
        @XmlElement(name = "MailboxType", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public String f1MailboxType;
        @XmlElement(name = "Name", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public String f1Name;
        @XmlElement(name = "RoutingType", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public String f1RoutingType;
    }

    /**
     * Returns 0 when any level of the chain is missing, so an empty or unparsed reply looks the
     * same as a reply with no resolutions.
     */
    public int mailboxSize() {
        if (body != null && body.response != null && body.response.resolutionList != null)
            return body.response.resolutionList.size();
        return 0;
    }

    /**
     * Throws instead of returning null when the chain is missing, unlike mailboxSize. With two
     * resolutions, mailboxGet(1) returns the second Mailbox and mailboxGet(2) throws; a Resolution
     * without a Mailbox element yields null.
     */
    public Mailbox mailboxGet(int ind) {
        if (body == null || body.response == null || body.response.resolutionList == null)
            throw new IndexOutOfBoundsException("Response is empty");

        // Only the upper bound is checked here; a negative index passes this test and is rejected
        // by List.get.
        if (body.response.resolutionList.size() > ind)
            return body.response.resolutionList.get(ind).f1Mailbox;
        else
            throw new IndexOutOfBoundsException("Response is empty or don't content so many items");
    }
}
