/*
 * Holds a field URI and optional index as XML attributes; Java callers may omit the index.
 */
package com.fenrobex.ews.requests.impl.types

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute

class FieldURI @JvmOverloads constructor(@field:XmlAttribute(name = "FieldURI") val f1FieldUri: String,
               @field:XmlAttribute(name = "FieldIndex") val f2FieldIndex: String? = null)
