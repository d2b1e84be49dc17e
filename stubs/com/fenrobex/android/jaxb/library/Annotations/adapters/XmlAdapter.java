// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: converts between the text form (ValueType) and a field's type (BoundType).
package com.fenrobex.android.jaxb.library.Annotations.adapters;

public abstract class XmlAdapter<ValueType, BoundType> {
    public abstract BoundType unmarshal(ValueType value) throws Exception;

    public abstract ValueType marshal(BoundType value) throws Exception;
}
