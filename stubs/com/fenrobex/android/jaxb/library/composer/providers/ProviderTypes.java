// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: the output format of a composer.
package com.fenrobex.android.jaxb.library.composer.providers;

public enum ProviderTypes {
    XMLProvider,
    JSONProvider
}
