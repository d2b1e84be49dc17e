/*
 * Attachment entry read from an EWS item, exposed both for matching by external id and as an
 * IAttachment. The external id is the AttachmentId's Id, upper-cased for comparison and kept in
 * its stored case for getExtIDOrigin and getExternalID.
 */
package com.fenrobex.ews.requests.impl.types;

import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.ews.requests.ComparableByExtID;
import com.fenrobex.ews.requests.impl.support.AttachmentId;
import com.lormevio.notate.service.sync.i.IAttachment;

public class Attachment implements ComparableByExtID, IAttachment {
 
	@XmlElement(name = "ContentId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public String contentId;
    
	@XmlElement(name = "AttachmentId", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public AttachmentId id;
	
	@XmlElement(name = "Name", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public String name;
	
	@XmlElement(name = "ContentType", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public String contentType;	
	
	@Override
	public boolean equalByExtId(ComparableByExtID other) {		
		// A null other gives false; if this attachment has no id, equalsIgnoreCase receives null
		// and returns false.
		return other != null ? other.getExtID().equalsIgnoreCase( this.getExtID() ) : false;
	}

	@Override
	public String getExtID() {
		// Upper-cased so ids that differ only in case match, for example "aB1" becomes "AB1".
		String result = id != null ? id.id : null;
		
		return result != null ? result.toUpperCase() : result;
	}

	@Override
	public String getExtIDOrigin() {
		return id != null ? id.id : null;
	}

	////////////////////////////IAttachment///////////////////////////////
	@Override
	public String getExternalID() {
		return getExtIDOrigin();
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getContentId() {
		return contentId;
	}

	/**
	 * Reads id.id directly, so id must be set before this is called.
	 */
	@Override
	public String getAttachmentId() {
		return id.id;
	}

	@Override
	public String getContentType() {
		return contentType;
	}
}
