// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: the input format of a parser.
package com.fenrobex.android.jaxb.library.parser;

public enum UnMarshalerTypes {
    XMLAdapter
}
