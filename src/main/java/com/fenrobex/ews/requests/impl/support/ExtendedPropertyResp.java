package com.fenrobex.ews.requests.impl.support;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

import java.util.List;

public class ExtendedPropertyResp {    
    
	@XmlElement(name = "ExtendedFieldURI", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	public ExtPropUri f1Uri = new ExtPropUri(); 
	
	@XmlElement(name = "Value", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
	private String f2Value;
		
	/**
	 * The first match wins, and null means no match. Entries without a property name (tag or id
	 * ones) are passed over.
	 */
	public static String getPropertyByName( List<ExtendedPropertyResp> props, String search ) {		
		if( props == null ) // the response held no extended property
			return null;
		for( ExtendedPropertyResp prop: props ) {
			if( search.equals( prop.f1Uri.f2PropertyName ) )
				return prop.f2Value;
		}
		
		return null;
	}
		
	/**
	 * Same rule as above, by property tag.
	 */
	public static String getPropertyByTag( List<ExtendedPropertyResp> props, String search ) {		
		if( props == null ) // the response held no extended property
			return null;
		for( ExtendedPropertyResp prop: props ) {
			if( search.equals( prop.f1Uri.f2PropertyTag ) )
				return prop.f2Value;
		}
		
		return null;
	}
	
	/**
	 * Same rule as above, by property id, compared as a string.
	 */
	public static String getPropertyById( List<ExtendedPropertyResp> props, String search ) {		
		if( props == null ) // the response held no extended property
			return null;
		for( ExtendedPropertyResp prop: props ) {
			if( search.equals( prop.f1Uri.f2PropertyId ) )
				return prop.f2Value;
		}
		
		return null;
	}
	
    public static class ExtPropUri {
	
	    /**
	     * Defaults to "Common" when the response does not set it.
	     */
	    @XmlAttribute(name = "DistinguishedPropertySetId")
	    private String f1DistingushedProperty = "Common";
	    
	    @XmlAttribute(name = "PropertyTag")
	    public String f2PropertyTag;
	    
	    @XmlAttribute(name = "PropertyName")
	    public String f2PropertyName;		    
	    
	    @XmlAttribute(name = "PropertyId")
	    public String f2PropertyId;	    
	    
	    @XmlAttribute(name = "PropertyType")
	    public String f3PropertyType;
    }
	
}
