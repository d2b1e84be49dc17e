package com.fenrobex.ews.requests.impl.adapters;

import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date-only values such as recurrence range dates: "2020-03-31", a day in the device's time zone.
 * A zone suffix on a read value ("2020-03-31Z", "2020-03-31-07:00") is ignored.
 */
public class EWSDateTypeAdapter extends XmlAdapter<String, Date> {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public String marshal(Date d) throws Exception {
        return dateFormat.format(d);
    }

    @Override
    public Date unmarshal(String s) throws Exception {
        if (s == null)
            return null;
        String trimmed = s.trim();
        return dateFormat.parse(trimmed.length() > 10 ? trimmed.substring(0, 10) : trimmed);
    }
}
