/*
 * Builds a DeleteItem request that hard-deletes one item identified by an EWSId inside the ItemIds
 * wrapper.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.EWSId;

public class DeleteItem implements EWSRequest {

	@XmlElement(name="DeleteItem")
	private Req request;
	
	private static class Req {
		
		@XmlAttribute(name="xmlns")
		private final String attr2XmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
		/**
		 * Fixed at HardDelete; there is no setter, so every item deleted through this class uses
		 * that type.
		 */
		@XmlAttribute(name="DeleteType")
		private final String attr1deleteType = "HardDelete";
		
		@XmlElement(name="t:ItemId")
		@XmlElementWrapper(name="ItemIds")
		private EWSId f1ItemID; 
	}
	
	/**
	 * The id is required by the only constructor.
	 */
	public DeleteItem(EWSId id) {
		this.request = new Req();
		this.request.f1ItemID = id;
	}

}
