// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: names the adapter that turns a field's value into text and back.
package com.fenrobex.android.jaxb.library.Annotations;

import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XmlJavaTypeAdapter {
    @SuppressWarnings("rawtypes")
    Class<? extends XmlAdapter> value();
}
