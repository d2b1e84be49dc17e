// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: marks a field written and read as a child element.
package com.fenrobex.android.jaxb.library.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XmlElement {
    /** Matches an element of this local name in any namespace. */
    String ANY_NS = "##default";

    /** The element name; the composer writes it as given (prefix included), the parser matches its local part. */
    String name();

    String namespace() default ANY_NS;
}
