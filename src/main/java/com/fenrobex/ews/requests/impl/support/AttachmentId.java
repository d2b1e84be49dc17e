/*
 * Holds the Id attribute of an EWS AttachmentId element.
 */
package com.fenrobex.ews.requests.impl.support;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;

public class AttachmentId {
    
	@XmlAttribute(name = "Id")
	public String id;
    
}
