/*
 * Converts between Date and EWS date-time text. Parsing reads UTC through two SimpleDateFormat
 * patterns chosen by content, while output goes through a Joda formatter that prints a numeric
 * offset.
 */
package com.fenrobex.ews.requests.impl.adapters;

import com.fenrobex.android.jaxb.library.Annotations.adapters.XmlAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EWSDateTimeTypeAdapter extends XmlAdapter<String, Date> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd'Z'");
    private DateTimeFormatter outDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ");

    /**
     * Pins both parsers to GMT so the trailing literal 'Z' is read as UTC.
     */
    public EWSDateTimeTypeAdapter() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        shortDateFormat.setTimeZone((TimeZone.getTimeZone("GMT")));
    }

    @Override
    public String marshal(Date d) throws Exception {
        // Prints in Joda's default zone with a colon-separated offset such as +02:00; d must not
        // be null.
        return outDateFormat.print(d.getTime());
    }

    @Override
    public Date unmarshal(String s) throws Exception {
        if (s == null)
            return null;
        // Text with a time part uses the full pattern; date-only text ending in Z parses to
        // midnight GMT.
        if (s.contains("T")) {
            return dateFormat.parse(s.trim());
        } else {
            return shortDateFormat.parse(s.trim());
        }
    }

}
