// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: thrown when an object can't be composed into XML.
package com.fenrobex.android.jaxb.library.adapters;

public class AdapterException extends Exception {
    public AdapterException(String message) {
        super(message);
    }

    public AdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
