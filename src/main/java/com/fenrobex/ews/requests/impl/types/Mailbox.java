/*
 * Mailbox written as a t:EmailAddress element holding the given address.
 */
package com.fenrobex.ews.requests.impl.types;

import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

public class Mailbox {
	
	@XmlElement(name = "t:EmailAddress")    
    public String emailAddress;
    
    public Mailbox(String emailAddress){
    	this.emailAddress = emailAddress;
    }
    
}
