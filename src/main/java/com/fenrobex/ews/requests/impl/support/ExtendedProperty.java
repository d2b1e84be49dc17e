/*
 * Extended property in the form sent in EWS requests, with element names written with the t:
 * prefix. f1Uri says which property is meant: by name in the Common set, by tag, or by
 * numeric-style id, each made by one ExtPropUri factory. The value is held either as text or as a
 * Date converted by EWSDateTimeTypeAdapter, and both map to the same t:Value element.
 */
package com.fenrobex.ews.requests.impl.support;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlJavaTypeAdapter;
import com.fenrobex.ews.requests.impl.adapters.EWSDateTimeTypeAdapter;

import java.util.Date;
import java.util.List;

public class ExtendedProperty {
	
	@XmlElement(name = "t:ExtendedFieldURI")
	public ExtPropUri f1Uri = new ExtPropUri(); 
	
	@XmlElement(name = "t:Value")
	public String f2StringValue;
	
	/**
	 * Same element name as f2StringValue; only the text form is set by the constructor below.
	 */
	@XmlElement(name = "t:Value")
	@XmlJavaTypeAdapter(value=EWSDateTimeTypeAdapter.class)
	public Date f2SystemTimeValue;
	
	public ExtendedProperty() {
		
	}
	
	/**
	 * Builds a name-addressed property in the Common set with a text value.
	 */
	public ExtendedProperty( String propName, String propType, String propValue ) {
		f1Uri = ExtPropUri.createByPropertyName( propName, propType );
		f2StringValue = propValue;
	}
	
	/**
	 * Returns the text value of the first entry whose property name matches, or null when none
	 * does; each entry must carry a property name, because equals is called on that name.
	 */
	public static String getPropertyByName(List<ExtendedProperty> props, String name) {
		for (ExtendedProperty ext : props) {
			if (ext.f1Uri.f2PropertyName.equals(name)) {
				return ext.f2StringValue;
			}
		}
		
		return null;
	}
	
    public static class ExtPropUri {
	
	    @XmlAttribute(name = "DistinguishedPropertySetId")
	    private String f1DistingushedProperty;
	    
	    @XmlAttribute(name = "PropertySetId")
	    private String f1PropertySetId;
	    
	    @XmlAttribute(name = "PropertyTag")
	    public String f2PropertyTag;
	    
	    @XmlAttribute(name = "PropertyName")
	    public String f2PropertyName;	
	    
	    @XmlAttribute(name = "PropertyId")
	    public String f2PropertyId;
	    
	    @XmlAttribute(name = "PropertyType")
	    public String f3PropertyType;
	    
	    public static ExtPropUri createByPropertyName( String propName, String propType ) {
	    	ExtPropUri uri = new ExtPropUri();
	    	
	    	// Name-addressed properties are placed in the Common distinguished set.
	    	uri.f1DistingushedProperty = "Common";
	    	uri.f2PropertyName = propName;	    	
	    	uri.f3PropertyType = propType;
	    	
	    	return uri;	    	
	    }
	    
	    /**
	     * The tag form sets no property set.
	     */
	    public static ExtPropUri createByTagName( String f2PropertyTag, String propType ) {
	    	ExtPropUri uri = new ExtPropUri();
	    	
	    	uri.f2PropertyTag = f2PropertyTag;	    	
	    	uri.f3PropertyType = propType;
	    	
	    	return uri;	    	
	    }
	    
	    public static ExtPropUri createByPropertyId( DistinguishedPropertySetId common, PropertyId propId, PropertyType propType ) {
	    	ExtPropUri uri = new ExtPropUri();
	    	uri.f1DistingushedProperty = common.getValue();
	    	// String.valueOf turns whatever getValue returns into the attribute text.
	    	uri.f2PropertyId = String.valueOf(propId.getValue());
	    	uri.f3PropertyType = propType.getValue();
	    	
	    	return uri;	    	
	    }
    }
	
}
