/*
 * Maps FirstDayOfWeek values to and from XML text through the type's own toString and fromString.
 */
package com.fenrobex.ews.requests.impl.adapters;

import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;
import com.fenrobex.ews.requests.impl.FirstDayOfWeek;

public class EWSFirstDayOfWeekTypeAdapter extends XmlAdapter<String, FirstDayOfWeek> {
    @Override
    public String marshal(FirstDayOfWeek firstDayOfWeek) throws Exception {
        // firstDayOfWeek must be non-null.
        return firstDayOfWeek.toString();
    }

    @Override
    public FirstDayOfWeek unmarshal(String s) throws Exception {
        return FirstDayOfWeek.fromString(s);
    }
}
