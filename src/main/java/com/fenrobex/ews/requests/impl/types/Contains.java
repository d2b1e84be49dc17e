/*
 * Restriction that matches when the field named by f1FieldUri contains the constant as a
 * substring, ignoring case.
 */
package com.fenrobex.ews.requests.impl.types;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

public class Contains {

	@XmlElement(name = "t:FieldURI")
	private FieldURI f1FieldUri;
	
	@XmlElement(name = "t:FieldURIOrConstant")
	private FieldURIOrConstant f2FieldUriOrConstant;
    
	/**
	 * Both modes are fixed at their defaults, as neither constructor changes them.
	 */
	@XmlAttribute(name = "ContainmentMode")
	private String ContainmentMode = "Substring";
    
	@XmlAttribute(name = "ContainmentComparison")
	private String ContainmentComparison = "IgnoreCase";	
	
	public Contains( String f1URI, String f2URIConst ) {
		this.f1FieldUri = new FieldURI( f1URI );
		this.f2FieldUriOrConstant = new FieldURIOrConstant( f2URIConst );
	}
	
	/**
	 * Passes two strings to FieldURI, as opposed to the one-argument form above.
	 */
	public Contains( String f1URI, String f1FieldURI, String f2URIConst ) {
		this.f1FieldUri = new FieldURI( f1URI, f1FieldURI );
		this.f2FieldUriOrConstant = new FieldURIOrConstant( f2URIConst );
	}	
}
