/*
 * Maps the SOAP Body of a DeleteAttachment reply onto nested classes: Body holds the single
 * response message, whose ResponseClass attribute and optional RootItemId are read through two
 * getters that tolerate missing parts.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;

public class DeleteAttachmentResponse {

	@XmlElement(name="DeleteAttachmentResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
	@XmlElementWrapper(name="Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
	private Body body;
	
	public String getResponseClass() {
		// Returns null when the body or response message was absent from the parsed reply, rather
		// than throwing.
		if( body != null && body.response != null ) return body.response.responseClass;
		return null;
	}

	public String getItemChangeKey() {
		// Walks body, response and RootItemId in turn; a reply with no RootItemId element gives
		// null here even when a response class is present.
		if( body != null && body.response != null && body.response.rootItemId != null ) return body.response.rootItemId.changeKey;
		return null;
	}
	
	public static class Body {
		@XmlElement(name="DeleteAttachmentResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElementWrapper(name="ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		public DeleteAttachmentRM response; 
	}
	
	public static class DeleteAttachmentRM {
		@XmlAttribute(name="ResponseClass")
		public String responseClass;		
		@XmlElement(name="RootItemId", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		private RootItemId rootItemId;
	}
	
	/**
	 * Holds the root item's id and change key, both read from attributes of the RootItemId
	 * element.
	 */
	public static class RootItemId {
		@XmlAttribute(name="RootItemId")
		private String id;
		@XmlAttribute(name="RootItemChangeKey")
		private String changeKey;
	}
}
