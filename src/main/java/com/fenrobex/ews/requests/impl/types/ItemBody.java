/*
 * Item body: the BodyType attribute and the element's text content.
 */
package com.fenrobex.ews.requests.impl.types;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;

public class ItemBody {
    
	@XmlAttribute(name = "BodyType")
	public String bodyType;
    
	@XmlValue
	public String bodyText;
    
}
