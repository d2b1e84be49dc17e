// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: turns an annotated object into a document (a UMO).
package com.fenrobex.android.jaxb.library.composer;

import com.fenrobex.android.jaxb.library.adapters.AdapterException;

public interface Composer {
    Object compose(Object object) throws AdapterException;
}
