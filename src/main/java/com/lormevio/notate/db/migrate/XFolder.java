/*
 * XML binding for a folder: a numeric id attribute and its notes.
 */
package com.lormevio.notate.db.migrate;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlElementWrapper;

import java.util.List;

public class XFolder {

  @XmlAttribute(name = "value") public long id;
  /**
   * Each note element sits inside a note_list wrapper element.
   */
  @XmlElement(name = "note") @XmlElementWrapper(name = "note_list") public List<NoteX> noteList;
}
