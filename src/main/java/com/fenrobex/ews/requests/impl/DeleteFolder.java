/*
 * Builds a DeleteFolder request for one folder id inside the FolderIds wrapper, with the delete
 * type fixed at HardDelete and the messages and types namespaces declared as attributes.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

public class DeleteFolder implements EWSRequest {

	@XmlElement(name="DeleteFolder")
	private Req request;
	
	private static class Req {
		
		@XmlAttribute(name="xmlns")
		private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
		@XmlAttribute(name="xmlns:t")
		private final String attrXmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
		@XmlAttribute(name="DeleteType")
		private final String attrDelete = "HardDelete";
		
		@XmlElement(name="t:FolderId")
		@XmlElementWrapper(name="FolderIds")
		private EWSId f1Folder; 
	}
	
	public DeleteFolder() {
		this.request = new Req();
	}

	/**
	 * Stores the given id reference; the no-argument constructor leaves the folder id null.
	 */
	public DeleteFolder(EWSId id) {
		this();
		this.request.f1Folder = id;
	}
	
}
