/*
 * Builds a DeleteItem request for a task item, hard-deleting it and, through
 * AffectedTaskOccurrences, all of its occurrences, with the single EWSId placed inside ItemIds.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

public class DeleteTask implements EWSRequest {

	/**
	 * The outer element is DeleteItem, not a task-specific name; only the extra attribute sets
	 * this request apart from DeleteItem.
	 */
	@XmlElement(name="DeleteItem")
	private Req request;
	
	private static class Req {
		
		@XmlAttribute(name="xmlns")
		private final String attr2XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
		@XmlAttribute(name="DeleteType")
		private final String attr1deleteType = "HardDelete";
		@XmlAttribute(name="AffectedTaskOccurrences")
		private final String attr2AffectedTaskOccurrences = "AllOccurrences";
		
		@XmlElement(name="t:ItemId")
		@XmlElementWrapper(name="ItemIds")
		private EWSId f1ItemID; 
	}
	
	public DeleteTask(EWSId id) {
		this.request = new Req();
		this.request.f1ItemID = id;
	}

}
