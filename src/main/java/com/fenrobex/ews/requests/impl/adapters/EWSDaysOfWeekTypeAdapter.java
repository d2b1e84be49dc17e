/*
 * Serializes a set of days of week as one text value, delegating both directions to NBTask's
 * static converters so model and XML share a single format.
 */
package com.fenrobex.ews.requests.impl.adapters;

import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;
import com.fenrobex.ews.requests.impl.DaysOfWeek;
import com.lormevio.notate.model.NBTask;

import java.util.Set;

public class EWSDaysOfWeekTypeAdapter extends XmlAdapter<String, Set<DaysOfWeek>> {

    @Override
    public String marshal(Set<DaysOfWeek> daysOfWeekSet) throws Exception {
        return NBTask.DaysOfWeekToString(daysOfWeekSet);
    }

    @Override
    public Set<DaysOfWeek> unmarshal(String s) throws Exception {
        return NBTask.StringToDaysOfWeek(s);
    }
}
