/*
 * Builds a DeleteAttachment request body that holds one attachment id inside the AttachmentIds
 * wrapper, with the messages and types namespaces declared as attributes so the t: prefix on
 * AttachmentId resolves.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.IdWrapper;

public class DeleteAttachment implements EWSRequest {

	@XmlElement(name="DeleteAttachment")
	private Req request;
	
	private static class Req {
		
		@XmlAttribute(name="xmlns")
		private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
		@XmlAttribute(name="xmlns:t")
		private final String attrXmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
		
		@XmlElement(name="t:AttachmentId")
		@XmlElementWrapper(name="AttachmentIds")
		private IdWrapper atachmentId = new IdWrapper(); 
	}
	
	public DeleteAttachment() {
		// Creates the inner element with an empty IdWrapper, so setAttachmentId and the
		// one-argument constructor can assign the id without a null check.
		this.request = new Req();
	}

	public DeleteAttachment(String attachment) {
		this();
		this.request.atachmentId.id = attachment;
	}

	public void setAttachmentId(String attachment) {
		this.request.atachmentId.id = attachment;
	}
	
}
