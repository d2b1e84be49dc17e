/*
 * Maps DayOfWeekIndex values to and from XML text through the type's own toString and fromString.
 */
package com.fenrobex.ews.requests.impl.adapters;

import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;
import com.fenrobex.ews.requests.impl.DayOfWeekIndex;

public class EWSDayOfWeekIndexTypeAdapter  extends XmlAdapter<String, DayOfWeekIndex> {
    @Override
    public String marshal(DayOfWeekIndex dayOfWeekIndex) throws Exception {
        // dayOfWeekIndex must be non-null.
        return dayOfWeekIndex.toString();
    }

    @Override
    public DayOfWeekIndex unmarshal(String s) throws Exception {
        return DayOfWeekIndex.fromString(s);
    }
}
