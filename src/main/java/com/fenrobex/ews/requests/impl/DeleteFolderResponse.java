/*
 * Maps the SOAP Body of a DeleteFolder reply, exposing the ResponseClass attribute and
 * ResponseCode element of its single response message.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;

public class DeleteFolderResponse {

	@XmlElement(name="DeleteFolderResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
	@XmlElementWrapper(name="Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
	private Body body;
	
	public String getResponseClass() {
		// Both getters return null when the Body or response message was not parsed, so callers
		// must check for null before comparing values.
		if( body != null && body.response != null ) return body.response.responseClass;
		return null;
	}

	public String getResponseCode() {
		if( body != null && body.response != null ) return body.response.responseCode;
		return null;
	}
	
	public static class Body {
		@XmlElement(name="DeleteFolderResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElementWrapper(name="ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		public DeleteFolderRM response; 
	}
	
	/**
	 * Holds the two values read from DeleteFolderResponseMessage, found inside the
	 * ResponseMessages wrapper.
	 */
	public static class DeleteFolderRM {
		@XmlAttribute(name="ResponseClass")
		public String responseClass;
		@XmlElement(name="ResponseCode")
		public String responseCode;
	}
	
}
