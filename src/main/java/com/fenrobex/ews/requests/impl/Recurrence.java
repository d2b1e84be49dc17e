/*
 * Models a recurrence as plain fields mapped to XML elements in one namespace, for use with the
 * annotation-based binding library. The outer class has one slot per pattern kind (absolute or
 * relative monthly and yearly, daily, weekly, and four regeneration intervals) and one slot per
 * range kind (end date, no end, or a fixed count). The fields do not enforce that only one slot of
 * each group is filled. Dates go through EWSDateTypeAdapter and enum values through their own
 * adapters, while intervals and day numbers are kept as raw ints. The nested Type enum maps
 * pattern kinds to integer codes by their position.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlJavaTypeAdapter;
import com.fenrobex.ews.requests.impl.adapters.EWSDateTypeAdapter;
import com.fenrobex.ews.requests.impl.adapters.EWSDayOfWeekIndexTypeAdapter;
import com.fenrobex.ews.requests.impl.adapters.EWSDaysOfWeekTypeAdapter;
import com.fenrobex.ews.requests.impl.adapters.EWSFirstDayOfWeekTypeAdapter;
import com.fenrobex.ews.requests.impl.adapters.EWSMonthTypeAdapter;

import java.util.Date;
import java.util.Set;

public class Recurrence {

    @XmlElement(name = "AbsoluteMonthlyRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public AbsoluteMonthlyRecurrence f1AbsoluteMonthlyRecurrence;

    @XmlElement(name = "AbsoluteYearlyRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public AbsoluteYearlyRecurrence f1AbsoluteYearlyRecurrence;

    @XmlElement(name = "DailyRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public DailyRecurrence f1DailyRecurrence;

    /**
     * The four regeneration slots share the PeriodRegeneration type and differ only in element
     * name, so the field that holds the object, not the object itself, decides whether it is
     * written as a daily, weekly, monthly or yearly regeneration.
     */
    @XmlElement(name = "DailyRegeneration", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public PeriodRegeneration f1DailyRegeneration;

    @XmlElement(name = "MonthlyRegeneration", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public PeriodRegeneration f1MonthlyRegeneration;

    @XmlElement(name = "RelativeMonthlyRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public RelativeMonthlyRecurrence f1RelativeMonthlyRecurrence;

    @XmlElement(name = "RelativeYearlyRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public RelativeYearlyRecurrence f1RelativeYearlyRecurrence;

    @XmlElement(name = "WeeklyRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public WeeklyRecurrence f1WeeklyRecurrence;

    @XmlElement(name = "WeeklyRegeneration", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public PeriodRegeneration f1WeeklyRegeneration;

    @XmlElement(name = "YearlyRegeneration", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public PeriodRegeneration f1YearlyRegeneration;

    /**
     * Range slots: all three types carry a StartDate and differ in how the series ends, at
     * f2EndDate, never, or after f2NumberOfOccurrences.
     */
    @XmlElement(name = "EndDateRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public EndDateRecurrence f2EndDateRecurrence;

    @XmlElement(name = "NoEndRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public NoEndRecurrence f2NoEndRecurrence;

    @XmlElement(name = "NumberedRecurrence", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
    public NumberedRecurrence f2NumberedRecurrence;

    public static class NumberedRecurrence {

        @XmlElement(name = "StartDate", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDateTypeAdapter.class)
        public Date f1StartDate;

        /**
         * Primitive int, so a count that was never set reads as 0 rather than null.
         */
        @XmlElement(name = "NumberOfOccurrences", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public int f2NumberOfOccurrences;
    }

    public static class EndDateRecurrence {

        @XmlElement(name = "StartDate", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDateTypeAdapter.class)
        public Date f1StartDate;

        @XmlElement(name = "EndDate", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDateTypeAdapter.class)
        public Date f2EndDate;
    }

    public static class NoEndRecurrence {

        @XmlElement(name = "StartDate", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDateTypeAdapter.class)
        public Date f1StartDate;
    }

    public static class DailyRecurrence {

        @XmlElement(name = "Interval", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public int f1Interval;

        public DailyRecurrence() {}

        /**
         * Only DailyRecurrence has a constructor that takes the interval; new DailyRecurrence(2)
         * stores 2 as the Interval value, and the no-argument form leaves it at 0.
         */
        public DailyRecurrence(int interval) {
            this.f1Interval = interval;
        }
    }

    public static class WeeklyRecurrence {

        @XmlElement(name = "Interval", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public int f1Interval;

        /**
         * The days are held as a Set, so a repeated day collapses into one entry; turning the set
         * into element text is left to EWSDaysOfWeekTypeAdapter.
         */
        @XmlElement(name = "DaysOfWeek", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDaysOfWeekTypeAdapter.class)
        public Set<DaysOfWeek> f2DaysOfWeek;

        @XmlElement(name = "FirstDayOfWeek", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSFirstDayOfWeekTypeAdapter.class)
        public FirstDayOfWeek f3FirstDayOfWeek;

    }

    public static class AbsoluteMonthlyRecurrence {

        @XmlElement(name = "Interval", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public int f1Interval;

        /**
         * Stored as a raw int with no range check here; 0 if never set.
         */
        @XmlElement(name = "DayOfMonth", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public int f2DayOfMonth;
    }

    /**
     * Unlike the monthly variant, this type has no Interval field.
     */
    public static class AbsoluteYearlyRecurrence {

        @XmlElement(name = "DayOfMonth", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public int f1DayOfMonth;

        @XmlElement(name = "Month", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSMonthTypeAdapter.class)
        public Month f2Month;
    }

    public static class RelativeMonthlyRecurrence {

        @XmlElement(name = "Interval", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public int f1Interval;

        @XmlElement(name = "DaysOfWeek", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDaysOfWeekTypeAdapter.class)
        public Set<DaysOfWeek> f2DaysOfWeek;

        /**
         * Converted by EWSDayOfWeekIndexTypeAdapter and paired with f2DaysOfWeek; the yearly
         * variant holds the same pair plus a Month, but no Interval.
         */
        @XmlElement(name = "DayOfWeekIndex", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDayOfWeekIndexTypeAdapter.class)
        public DayOfWeekIndex f3DayOfWeekIndex;
    }

    public static class RelativeYearlyRecurrence {

        @XmlElement(name = "DaysOfWeek", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDaysOfWeekTypeAdapter.class)
        public Set<DaysOfWeek> f1DaysOfWeek;

        @XmlElement(name = "DayOfWeekIndex", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSDayOfWeekIndexTypeAdapter.class)
        public DayOfWeekIndex f2DayOfWeekIndex;

        @XmlElement(name = "Month", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        @XmlJavaTypeAdapter(EWSMonthTypeAdapter.class)
        public Month f3Month;
    }

    public static class PeriodRegeneration {

        @XmlElement(name = "Interval", namespace = "http://schemas.microsoft.com/exchange/services/2006/types")
        public int f1Interval;
    }

    /**
     * Integer codes for pattern kinds; the enum has no constants for the regeneration patterns, so
     * those slots have no code.
     */
    public enum Type {
        None,
        RelativeYearlyRecurrence,
        RelativeMonthlyRecurrence,
        AbsoluteYearlyRecurrence,
        AbsoluteMonthlyRecurrence,
        WeeklyRecurrence,
        DailyRecurrence;

        /**
         * The code is the declaration position, so None.code() is 0 and WeeklyRecurrence.code() is
         * 5; inserting or reordering constants changes the code of every later constant, and codes
         * saved earlier would then map to different kinds.
         */
        public int code() {
            return ordinal();
        }

        /**
         * Inverse of code(): Type.code(5) returns WeeklyRecurrence. An argument below 0 or above 6
         * throws ArrayIndexOutOfBoundsException from the values() array, which values() builds
         * fresh on each call.
         */
        public static Type code(int i) {
            return values()[i];
        }
    }

}
