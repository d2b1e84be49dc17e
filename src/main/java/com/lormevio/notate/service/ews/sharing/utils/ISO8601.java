package com.lormevio.notate.service.ews.sharing.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * ISO 8601 is the international standard for the representation of dates and times. The purpose of
 * this class is to produce a String which is ISO 8601 format.
 * <p>
 * The format used here is: YYYY-MM-DDThh:mm:ssTZD
 * <ul>
 * <li>YYYY = four-digit year
 * <li>MM   = two-digit month (01=January, etc.)
 * <li>DD   = two-digit day of month (01 through 31)
 * <li>hh   = two digits of hour (00 through 23) (am/pm NOT allowed)
 * <li>mm   = two digits of minute (00 through 59)
 * <li>ss   = two digits of second (00 through 59)
 * <li>TZD  = time zone designator (Z or +hh:mm or -hh:mm)
 * </ul>
 */
public final class ISO8601
{
    /**
     * Transform Calendar to ISO 8601 string.
     */
    public static String fromCalendar(final Calendar calendar)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        String iso8601 = format.format(calendar.getTime());

        return iso8601.substring(0,22) + ":" + iso8601.substring(22);
    }

    /**
     * Get current date and time formatted as ISO 8601 string.
     */
    public static String now()
    {
        GregorianCalendar.getInstance().set(Calendar.MINUTE, 20);

        return fromCalendar(GregorianCalendar.getInstance());
    }

    /**
     * Transform ISO 8601 string to Calendar.
     */
    public static Calendar toCalendar(final String iso8601string)
            throws ParseException {
        Calendar calendar = GregorianCalendar.getInstance();
        String s = iso8601string.replace("Z", "+00:00");
        try {
            s = s.substring(0,22) + s.substring(23); // to get rid of the ":"
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException("Invalid length", 0);
        }
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(s);
        calendar.setTime(date);
        return calendar;
    }
}
