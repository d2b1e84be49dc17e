// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: the composed result; for XML its root document is an org.w3c.dom.Document.
package com.fenrobex.android.jaxb.library.composer.providers.abstractProvider;

public class UMO {
    private final Object mRootDocument;

    public UMO(Object rootDocument) {
        mRootDocument = rootDocument;
    }

    public Object getRootDocument() {
        return mRootDocument;
    }
}
