// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: puts a field's element(s) inside a wrapper element of this name.
package com.fenrobex.android.jaxb.library.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XmlElementWrapper {
    String name();

    String namespace() default XmlElement.ANY_NS;
}
