package com.fenrobex.placeholders;

import java.text.DateFormat;
import java.util.Date;

/**
 * Fills the placeholders of a template's HTML body with the current values:
 * {date}, {time} and {datetime}, in the default locale's formats.
 */
public class PlaceHoldersProcessor {
    public static final String DATE = "{date}";
    public static final String TIME = "{time}";
    public static final String DATE_TIME = "{datetime}";

    /**
     * Returns null for a null body.
     */
    public String process(String html) {
        if (html == null) {
            return null;
        }
        Date now = new Date();
        return html
                .replace(DATE_TIME, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(now))
                .replace(DATE, DateFormat.getDateInstance(DateFormat.MEDIUM).format(now))
                .replace(TIME, DateFormat.getTimeInstance(DateFormat.SHORT).format(now));
    }
}
