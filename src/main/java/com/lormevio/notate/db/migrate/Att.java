/*
 * XML binding for one attachment entry. It holds five attributes plus the element text, and its
 * fields are package-private.
 */
package com.lormevio.notate.db.migrate;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlValue;

public class Att {
  @XmlAttribute(name = "Name") String name;
  @XmlAttribute(name = "Description") String description;
  @XmlAttribute(name = "Type") String type;
  @XmlAttribute(name = "Location") String location;
  @XmlAttribute(name = "ContentId") String contentId;
  @XmlValue String file;
}
