// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: reads a stream into a new object of an annotated class.
package com.fenrobex.android.jaxb.library.parser;

import java.io.InputStream;

public interface Parser {
    <T> T parse(Class<T> clazz, InputStream inputStream) throws Exception;
}
