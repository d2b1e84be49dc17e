/*
 * EWS item as read from a response, with XML elements bound to fields by annotations. Its
 * accessors serve the sync and Exchange interfaces: the id and change key come from itemID, the
 * subject, body and creation date from their fields, and folder class, location and favourite
 * state are fixed values. Extended properties stay in a raw list for lookup through
 * ExtendedPropertyResp. Several accessors read itemID without a check, so it must be present.
 */
package com.fenrobex.ews.requests.impl.types;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.android.jaxb.library.Annotations.XmlJavaTypeAdapter;
import com.fenrobex.ews.requests.impl.Recurrence;
import com.fenrobex.ews.requests.impl.adapters.EWSDateTimeTypeAdapter;
import com.fenrobex.ews.requests.impl.support.EWSId;
import com.fenrobex.ews.requests.impl.support.ExtendedPropertyResp;
import com.lormevio.notate.model.FolderClass;
import com.lormevio.notate.model.inline.EwsSpecificId;
import com.lormevio.notate.service.ews.IEwsId;
import com.lormevio.notate.service.ews.IExchangeItem;
import com.lormevio.notate.service.sync.i.IServerItem;

import java.util.Date;
import java.util.List;

public class Item implements IServerItem<EWSId>, IEwsId, IExchangeItem {

	/**
	 * One address entry: the element text is the address and the Key attribute says which slot it
	 * fills.
	 */
	public static class EmailAddressEntry {
	    
		@XmlElement(name = "Entry", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	    public String email;
	    
		@XmlAttribute(name = "Key")
	    public String emailKey;    
	    
	}
    
	@XmlElement(name = "ItemId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public EWSId itemID;
    
	@XmlElement(name = "Body", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public ItemBody body;
	
	/**
	 * Each FileAttachment inside the Attachments wrapper becomes one list entry.
	 */
	@XmlElementWrapper(name = "Attachments", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	@XmlElement(name = "FileAttachment", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public List<Attachment> attachments;	
	
	@XmlElement(name = "EmailAddresses", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public List<EmailAddressEntry> emailAddresses;	
	
	/**
	 * Searched by name, tag or id through the ExtendedPropertyResp helpers, which return null when
	 * the list is null.
	 */
	@XmlElement(name = "ExtendedProperty", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public List<ExtendedPropertyResp> extPropList;
	
	@XmlElement(name = "ItemClass", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public String itemClass;	
	
    @XmlElement(name = "DateTimeSent", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	@XmlJavaTypeAdapter(value=EWSDateTimeTypeAdapter.class)
    public Date dateTimeSent;
    
    @XmlElement(name = "DateTimeCreated", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	@XmlJavaTypeAdapter(value=EWSDateTimeTypeAdapter.class)
    public Date dateTimeCreated;
    
    @XmlElement(name = "Importance", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public String importance;
	
	@XmlElement(name = "Subject", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public String subject;
	
	@XmlElement(name = "Status", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public String status;
	
	/**
	 * Starts as false, so an item without the element reads as having no attachments.
	 */
	@XmlElement(name="HasAttachments", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public Boolean hasAttachments = false;
	
	@XmlElement(name="DueDate", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	@XmlJavaTypeAdapter(value=EWSDateTimeTypeAdapter.class)
	public Date dueDate;
	
	@XmlElement(name="CompleteDate", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	@XmlJavaTypeAdapter(value=EWSDateTimeTypeAdapter.class)
	public Date completeDate;
	
	@XmlElement(name="StartDate", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	@XmlJavaTypeAdapter(value=EWSDateTimeTypeAdapter.class)
	public Date startDate;	
	
	@XmlElement(name = "ReminderIsSet", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public Boolean reminderIsSet;
	
	@XmlElement(name = "ReminderDueBy", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	@XmlJavaTypeAdapter(value=EWSDateTimeTypeAdapter.class)
	public Date reminderDueDate;
	
	@XmlElement(name = "EffectiveRights", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public EffectiveRights effectiveRights;
		
	@XmlElement(name = "Recurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public Recurrence recurrence;	
	
	@Override
	public String getChangeKey() {
		// Requires itemID; the change key comes from its f2_changeKey.
		return itemID.f2_changeKey;		
	}
	
	@Override
	public String getSubject() {		
		return subject;
	}

	@Override
	public Date getDataCreate() {		
		return dateTimeCreated;
	}

	@Override
	public String getBody() {
		// A missing body gives an empty string; a body with no text still returns null.
		return body == null ? "" : body.bodyText;
	}
	
	@Override
	public EWSId getId() {		
		return itemID;
	}

	@Override
	public boolean isFavorite() {		
		return false;
	}

	@Override
	public EwsSpecificId getEwsSpecificId() {		
		// Builds the combined id from the Id and change key, each read through getId.
		return EwsSpecificId.Companion.create(getId().f1_id, getId().f2_changeKey);
	}

	@Override
	public FolderClass getFolderClass() {		
		// The folder class, coordinates and favourite state are fixed values here.
		return null;
	}

	@Override
	public double getLat() {		
		return 0;
	}

	@Override
	public double getLon() {		
		return 0;
	}
	
}
