package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;

public class UpdateFolderResponse {

	@XmlElement(name = "UpdateFolderResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
	@XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
	private Body body;
	
	/**
	 * Returns null when the body or the response message was not present in the parsed reply.
	 */
	public EWSId getFolderId(){
		if( body != null && body.response!=null){
			return body.response.itemId;
		}
		return null;
	}
	/**
	 * Null under the same conditions as getFolderId.
	 */
	public String getResponseClass(){
		if( body != null && body.response!=null){
			return body.response.responseClass;
		}
		return null;
	}

	/**
	 * The folder id sits under Folders/FolderId in the messages and types namespaces.
	 */
	public static class UpdateFolderRM {
		@XmlElement(name = "FolderId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		@XmlElementWrapper(name = "Folders", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		private EWSId itemId;

		@XmlAttribute(name = "ResponseClass")
		public String responseClass;

	}
	/**
	 * Maps Body/ResponseMessages/UpdateFolderResponseMessage in the SOAP envelope.
	 */
	public static class Body {
		@XmlElement(name = "UpdateFolderResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		public UpdateFolderRM response;
	}
}
