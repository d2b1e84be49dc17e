/*
 * Maps Month values to and from XML text through Month's toString and fromString.
 */
package com.fenrobex.ews.requests.impl.adapters;

import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;
import com.fenrobex.ews.requests.impl.Month;

public class EWSMonthTypeAdapter extends XmlAdapter<String, Month> {
    @Override
    public String marshal(Month month) throws Exception {
        // month must be non-null.
        return month.toString();
    }

    @Override
    public Month unmarshal(String s) throws Exception {
        return Month.fromString(s);
    }
}
