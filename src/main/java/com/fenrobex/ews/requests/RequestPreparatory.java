package com.fenrobex.ews.requests;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

/**
 * Wraps a request as the soap:Body of a SOAP envelope that declares the soap, t (types) and m
 * (messages) prefixes and asks for the Exchange 2010 SP2 schema in its header.
 */
public class RequestPreparatory {

    public Object prepare(EWSRequest request) {
        Exchange exchange = new Exchange();
        exchange.envelope.f2Body = request;
        return exchange;
    }

    // The composed object's single element becomes the document's root element.
    private static class Exchange {
        @XmlElement(name = "soap:Envelope")
        private final Envelope envelope = new Envelope();
    }

    // Numbered name prefixes set the element order, as fields are serialized sorted by name.
    private static class Envelope {
        @XmlAttribute(name = "xmlns:soap")
        private final String attr1XmlNSSoap = "http://schemas.xmlsoap.org/soap/envelope/";

        @XmlAttribute(name = "xmlns:t")
        private final String attr2XmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";

        @XmlAttribute(name = "xmlns:m")
        private final String attr3XmlNSM = "http://schemas.microsoft.com/exchange/services/2006/messages";

        @XmlElement(name = "soap:Header")
        private final Header f1Header = new Header();

        @XmlElement(name = "soap:Body")
        private EWSRequest f2Body;
    }

    private static class Header {
        @XmlElement(name = "t:RequestServerVersion")
        private final ServerVersion f1Version = new ServerVersion();
    }

    private static class ServerVersion {
        @XmlAttribute(name = "Version")
        private final String attrVersion = "Exchange2010_SP2";
    }
}
