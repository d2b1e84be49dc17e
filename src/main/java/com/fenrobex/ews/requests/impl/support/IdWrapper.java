/*
 * Holds an element's Id attribute.
 */
package com.fenrobex.ews.requests.impl.support;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;

public class IdWrapper {
    
	@XmlAttribute(name="Id")
	public String id;	
    
}
