/*
 * Rights reported for an item, one boolean per EWS rights element. The fields are primitives, so
 * any right the binder does not set keeps Java's default of false.
 */
package com.fenrobex.ews.requests.impl.types;

import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

public class EffectiveRights {
	
	@XmlElement(name = "CreateAssociated", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public boolean CreateAssociated;
	
	@XmlElement(name = "CreateContents", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public boolean CreateContents;
	
	@XmlElement(name = "CreateHierarchy", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public boolean CreateHierarchy;
	
	@XmlElement(name = "Delete", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public boolean Delete;
	
	@XmlElement(name = "Modify", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public boolean Modify;
	
	@XmlElement(name = "Read", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public boolean Read;
}
