/*
 * XML binding for a note entry: file name, display name, preview, and its nested attachment
 * elements. The no-argument constructor leaves every field null.
 */
package com.lormevio.notate.db.migrate;

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute;
import com.fenrobex.android.jaxb.library.Annotations.XmlElement;

import java.util.List;

public class NoteX {
  @XmlAttribute(name = "Name") public String fileName;
  @XmlAttribute(name = "DisplayName") public String displayName;
  @XmlAttribute(name = "Preview") public String picture;
  @XmlElement(name = "attachment") public List<Att> attachmentList;

  public NoteX() {

  }

  public NoteX(String fileName) {
    this.fileName = fileName;
  }

  /**
   * Equality uses only fileName, and hashCode matches it. Two notes with the same file name but
   * different display names are equal, and two notes whose file names are both null are also
   * equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    NoteX notex = (NoteX) o;

    if (fileName != null ? !fileName.equals(notex.fileName) : notex.fileName != null)
      return false;

    return true;
  }

  @Override public int hashCode() {
    return fileName != null ? fileName.hashCode() : 0;
  }
}
