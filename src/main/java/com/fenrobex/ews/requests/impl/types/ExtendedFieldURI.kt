/*
 * Holds a property tag and type, both strings, annotated as the XML attributes PropertyTag and
 * PropertyType.
 */
package com.fenrobex.ews.requests.impl.types

import com.fenrobex.android.jaxb.library.Annotations.XmlAttribute

class ExtendedFieldURI(
    @field:XmlAttribute(name = "PropertyTag")
    val f1PropertyTag: String,
    @field:XmlAttribute(name = "PropertyType")
    val f2PropertyType: String
)
