/*
 * Builds a ResolveNames request for one unresolved name or address, with ReturnFullContactData
 * fixed to false.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.ews.requests.EWSRequest;

public class ResolveNames implements EWSRequest {
    @XmlElement(name = "ResolveNames")
    private Req request = new Req();

    /**
     * Overwrites the empty-string default; a null argument leaves the entry null.
     */
    public ResolveNames(String unresolvedEntry) {
        request.f1UnresolvedEntry = unresolvedEntry;
    }

    private static class Req {
        @XmlAttribute(name = "xmlns")
        private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlAttribute(name = "ReturnFullContactData")
        private final String attr1ReturnFullContactData = "false";

    	@XmlElement(name = "UnresolvedEntry")
    	private String f1UnresolvedEntry = "";
    }
}
