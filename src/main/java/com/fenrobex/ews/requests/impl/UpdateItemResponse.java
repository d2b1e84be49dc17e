/*
 * Maps an EWS UpdateItem SOAP response: Body holds one UpdateItemResponseMessage whose
 * ResponseClass, ResponseCode and updated item id the three getters expose. Each getter returns
 * null when Body or the response message is missing, and getItemId also returns null when the
 * response names no item.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.impl.support.EWSId;

public class UpdateItemResponse {

	@XmlElement(name = "UpdateItemResponse", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
	@XmlElementWrapper(name = "Body", namespace = "http://schemas.xmlsoap.org/soap/envelope/")
	private Body body;
	
	public EWSId getItemId(){
		if( body != null && body.response!=null){
			ItemIDWrapper iw = body.response.getItem();
			if( iw != null ){
				return iw.itemId;
			}
		}
		return null;
	}
	public String getResponseClass(){
		if( body != null && body.response!=null){
			return body.response.responseClass;
		}
		return null;
	}
	public String getResponseCode(){
		if( body != null && body.response!=null){
			return body.response.responseCode;
		}
		return null;
	}

	/**
	 * Shared holder for the ItemId of whichever of Item, Message or Task the response contains.
	 */
	public static class ItemIDWrapper {
		@XmlElement(name = "ItemId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private EWSId itemId;

	}

	public static class UpdateItemRM {
		@XmlAttribute(name = "ResponseClass")
		public String responseClass;
		@XmlElement(name = "ResponseCode")
		public String responseCode;
		/**
		 * The three fields share the Items wrapper and differ only in child element name, so the
		 * kind of item the server returned decides which one gets filled.
		 */
		@XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElement(name = "Item", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private  ItemIDWrapper item;
		@XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElement(name = "Message", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private  ItemIDWrapper message;
		@XmlElementWrapper(name = "Items", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElement(name = "Task", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
		private  ItemIDWrapper task;
		
		/**
		 * Checks Message, then Item, then Task, and returns the first present, so if both Message
		 * and Item were parsed the Message id wins. Returns null when none was parsed, and
		 * getItemId passes that on.
		 */
		public  ItemIDWrapper getItem(){
			if( message!=null){
				return message;
			}
			if( item!=null){
				return item;
			}
			if( task!=null){
				return task;
			}
			return null;
		}
	}
	public static class Body {
		@XmlElement(name = "UpdateItemResponseMessage", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		@XmlElementWrapper(name = "ResponseMessages", namespace = "http://schemas.microsoft.com/exchange/services/2006/messages")
		public UpdateItemRM response;

	}
}
