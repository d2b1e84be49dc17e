/*
 * Computes the current month or week, steps it forward or back, and formats dates with Joda-Time.
 * Builder holds a range kind and a start date. range() must run first to set both, next() and
 * last() shift the start by one period, and end() derives the period's last millisecond. The
 * static helpers return the start of today, yesterday or tomorrow in the same pattern.
 */
package com.lormevio.notate.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.format.DateTimeFormat;

public class DateUtils {
    /**
     * These are the range kinds for Builder.range. Any other value, including the default 0, keeps
     * the start on the current day and makes next and last change nothing.
     */
    public static final int WEEK = 2;
    public static final int MONTH = 1;

    public static class Builder {
        private int mRange;
        private Date mStart;

        /**
         * Sets midnight by zeroing the hour and clearing the smaller fields, then switches the
         * calendar to UTC, leaving the date fields as they were.
         */
        private static void setStartOfDayUTC(Calendar calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.clear(Calendar.MINUTE);
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        private static void setEndOfDayUTC(Calendar calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Anchors the start at midnight on the first day of the current month, or on the first day
         * of the current week as the default locale defines it.
         */
        public Builder range(int period){
            mRange = period;

            Calendar c = Calendar.getInstance();
            setStartOfDayUTC(c);
            switch (mRange){
                case MONTH:
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case WEEK:
                    c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                    break;
            }

            mStart = c.getTime();
            return this;
        }

        /**
         * Returns the builder unchanged, so a chain can name the period that contains today.
         */
        public Builder current(){
            return this;
        }

        public Builder next(){
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTime(mStart);

            switch (mRange){
                case MONTH:
                    c.add(Calendar.MONTH, 1);
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    break;
                case WEEK:
                    c.add(Calendar.DAY_OF_MONTH, 7);
                    break;
            }

            mStart = c.getTime();

            return this;
        }

        /**
         * Unlike next(), the month branch doesn't reset the day; the start stays on day 1 because
         * range() and next() already put it there.
         */
        public Builder last(){
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTime(mStart);

            switch (mRange) {
                case MONTH:
                    c.add(Calendar.MONTH, -1);
                    break;
                case WEEK:
                    c.add(Calendar.DAY_OF_MONTH, -7);
                    break;
            }

            mStart = c.getTime();

            return this;
        }

        public Date start() {
            return mStart;
        }

        /**
         * For a month, end() moves to the first of the next month and back one day, so a start on
         * the 1st of February ends on the 28th or 29th at 23:59:59.999. A week ends six days after
         * its start.
         */
        public Date end() {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTime(mStart);
            switch (mRange){
                case MONTH:
                    c.add(Calendar.MONTH, 1);
                    c.set(Calendar.DATE, 1);
                    c.add(Calendar.DATE, -1);
                    setEndOfDayUTC(c);
                    break;
                case WEEK:
                    c.add(Calendar.DATE, 6);
                    setEndOfDayUTC(c);
                    break;
                default:
                    setEndOfDayUTC(c);
                    break;
            }

            return c.getTime();
        }

        public String startISO8601() {
            return getISO8601(start());
        }

        public String endISO8601() {
            return getISO8601(end());
        }

    }

    /**
     * Prints in Joda's default time zone; ZZ writes the offset with a colon, such as +02:00.
     */
    public static String getISO8601(Date date){
        String pattern = "yyyy-MM-dd HH:mm:ss.SSSZZ";
        return DateTimeFormat.forPattern(pattern).print(date.getTime());
    }

    public static String todayISO8601() {
        Calendar calendar = Calendar.getInstance();
        DateUtils.Builder.setStartOfDayUTC(calendar);
        String pattern = "yyyy-MM-dd HH:mm:ss.SSSZZ";
        return DateTimeFormat.forPattern(pattern).print(calendar.getTimeInMillis());
    }

    /**
     * Steps back one day in the local calendar before snapping to midnight, so Calendar handles
     * month and year boundaries.
     */
    public static String yeasterdayISO8601() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        DateUtils.Builder.setStartOfDayUTC(calendar);
        String pattern = "yyyy-MM-dd HH:mm:ss.SSSZZ";
        return DateTimeFormat.forPattern(pattern).print(calendar.getTimeInMillis());
    }

    public static String tomorrowISO8601() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        DateUtils.Builder.setStartOfDayUTC(calendar);
        String pattern = "yyyy-MM-dd HH:mm:ss.SSSZZ";
        return DateTimeFormat.forPattern(pattern).print(calendar.getTimeInMillis());
    }
}
