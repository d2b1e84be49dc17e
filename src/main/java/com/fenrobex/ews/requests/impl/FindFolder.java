/*
 * Builds a FindFolder request from a fixed folder shape asking for all properties, an optional
 * parent folder id, a traversal mode defaulting to Shallow, and optional lists of extra properties
 * and IsEqualTo restrictions. Both lists start null and are created on the first add call.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;
import com.fenrobex.ews.requests.EWSRequest;
import com.fenrobex.ews.requests.impl.support.ExtendedProperty;
import com.fenrobex.ews.requests.impl.support.IdWrapper;
import com.fenrobex.ews.requests.impl.types.SearchExpression;

import java.util.ArrayList;
import java.util.List;

public class FindFolder implements EWSRequest {

	@XmlElement(name="FindFolder")
	private Req request;
	
	private static class FolderShape {
		
		@XmlElement(name="t:BaseShape")
		private String f1folderShape = "AllProperties";
		
		@XmlElement(name="t:ExtendedFieldURI")
		@XmlElementWrapper(name="t:AdditionalProperties")
		private List<ExtendedProperty.ExtPropUri> f3listExtProp;
		
	}
	
	private static class Req {
		
		@XmlAttribute(name="xmlns")
		private final String attrXmlNS = "http://schemas.microsoft.com/exchange/services/2006/messages";
		@XmlAttribute(name="xmlns:t")
		private final String attrXmlNST = "http://schemas.microsoft.com/exchange/services/2006/types";
		@XmlAttribute(name="Traversal")
		private String attrTraversal = "Shallow";
		
		@XmlElement(name="FolderShape")
		private FolderShape f1folderShape = new FolderShape();
		
		@XmlElement(name="t:DistinguishedFolderId")
		@XmlElementWrapper(name="ParentFolderIds")
		private IdWrapper f3folderIDWrapper;
		
		/**
		 * Every added expression is written under the t:IsEqualTo element name inside Restriction.
		 */
		@XmlElement(name="t:IsEqualTo")
		@XmlElementWrapper(name="Restriction")
		private List<SearchExpression> f2Restrictions;
	}
	
	
	public FindFolder(){
		this.request = new Req();
	}
	
	public FindFolder(String parentFolderId){
		this();
		this.request.f3folderIDWrapper = new IdWrapper();
		this.request.f3folderIDWrapper.id = parentFolderId;
	}
	
	/**
	 * Appends an extended property URI built by ExtPropUri.createByPropertyName from name and
	 * value; repeated calls with the same name add duplicates.
	 */
	public void addAskingExtProperty(String name, String value){
		if( this.request.f1folderShape.f3listExtProp == null ) {
			this.request.f1folderShape.f3listExtProp = new ArrayList<ExtendedProperty.ExtPropUri>();
		}
		this.request.f1folderShape.f3listExtProp.add(ExtendedProperty.ExtPropUri.createByPropertyName(name, value));
	}
	
	public void addRestriction(SearchExpression expr) {
		if( this.request.f2Restrictions == null ) {
			this.request.f2Restrictions = new ArrayList<SearchExpression>();
		}
		this.request.f2Restrictions.add(expr);
	}
	
	/**
	 * The value is stored without validation.
	 */
	public void setTraversal( String traversal ) {
		this.request.attrTraversal = traversal;
		
	}
}
