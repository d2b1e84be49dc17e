/*
 * Wraps a literal as a t:Constant element whose Value attribute holds the text, the right-hand
 * side of a Contains restriction.
 */
package com.fenrobex.ews.requests.impl.types;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

public class FieldURIOrConstant {

	public static class Constant {
		@XmlAttribute(name = "Value")
		private String value;
		
		public Constant( String value ) {
			this.value = value;
		}
	}
	
	@XmlElement(name = "t:Constant")
	private Constant constant;

	public FieldURIOrConstant( String value ) {
		this.constant = new Constant( value );
	}
	
}
