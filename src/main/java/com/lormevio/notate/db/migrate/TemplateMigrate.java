/*
 * Root XML binding that holds the list of folder elements.
 */
package com.lormevio.notate.db.migrate;

import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

import java.util.List;

public class TemplateMigrate {
  @XmlElement(name = "folder") List<XFolder> folders;
}
