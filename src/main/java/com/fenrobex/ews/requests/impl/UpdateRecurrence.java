/*
 * Holds the recurrence part of an EWS item as serializable classes. Each f1 field is one
 * recurrence kind (daily, weekly, or absolute and relative monthly and yearly), and each f2 field
 * is one range kind, either with an end date or with no end. Every nested class maps its values to
 * t:-prefixed elements and converts dates and months through the type adapters. The Type enum maps
 * the recurrence kinds to and from integer codes.
 */
package com.fenrobex.ews.requests.impl;

import com.fenrobex.android.jaxb.library.Annotations.XmlElement;
import com.fenrobex.android.jaxb.library.Annotations.XmlJavaTypeAdapter;
import com.fenrobex.ews.requests.impl.adapters.EWSDateTypeAdapter;
import com.fenrobex.ews.requests.impl.adapters.EWSMonthTypeAdapter;
import com.lormevio.notate.model.NBTask;

import java.util.Date;
import java.util.Set;

public class UpdateRecurrence {


	/**
	 * Codes are the ordinals, so None is 0 and DailyRecurrence is 6; reordering or inserting
	 * constants changes every stored code.
	 */
	public  enum Type {
			None,
			RelativeYearlyRecurrence,
			RelativeMonthlyRecurrence,
			AbsoluteYearlyRecurrence,
			AbsoluteMonthlyRecurrence,
			WeeklyRecurrence,
			DailyRecurrence;
			
			public int code(){
				return ordinal();
			}
			/**
			 * Indexes values() directly, so any code below 0 or above 6 throws
			 * ArrayIndexOutOfBoundsException.
			 */
			public static Type code(int code){
				return values()[code];
			}
	}

	@XmlElement(name = "t:AbsoluteMonthlyRecurrence")
	public AbsoluteMonthlyRecurrence f1AbsoluteMonthlyRecurrence;
	@XmlElement(name = "t:AbsoluteYearlyRecurrence")
	public AbsoluteYearlyRecurrence f1AbsoluteYearlyRecurrence;
	@XmlElement(name = "t:RelativeMonthlyRecurrence")
	public RelativeMonthlyRecurrence f1RelativeMonthlyRecurrence;
	@XmlElement(name = "t:RelativeYearlyRecurrence")
	public RelativeYearlyRecurrence f1RelativeYearlyRecurrence;
	
	@XmlElement(name = "t:DailyRecurrence")
	public DailyRecurrence f1DailyRecurrence;

	@XmlElement(name = "t:EndDateRecurrence")
	public EndDateRecurrence f2EndDateRecurrence;

	@XmlElement(name = "t:NoEndRecurrence")
	public NoEndRecurrence f2NoEndRecurrence;

	@XmlElement(name = "t:WeeklyRecurrence")
	public WeeklyRecurrence f1WeeklyRecurrence;	
	
	
	
	
	
	/**
	 * No constructor or setter is declared, so numberOfOccurrences starts at 0 and startDate at
	 * null.
	 */
	public static class NumberedRecurrence{
		@XmlElement(name = "t:StartDate")
		@XmlJavaTypeAdapter(EWSDateTypeAdapter.class)
		private Date startDate;
		@XmlElement(name = "t:NumberOfOccurrences")
		private int numberOfOccurrences;

	}
	public static class EndDateRecurrence{
		public EndDateRecurrence( Date startDate, Date endDate){
			this.startDate=startDate;
			this.endDate=endDate;
		}
		@XmlElement(name = "t:StartDate")
		@XmlJavaTypeAdapter(EWSDateTypeAdapter.class)
		private Date startDate;
		@XmlElement(name = "t:EndDate")
		@XmlJavaTypeAdapter(EWSDateTypeAdapter.class)
		private Date endDate;

	}
	public static class NoEndRecurrence{

		public NoEndRecurrence( Date startDate){
			this.startDate=startDate;
		}

		@XmlElement(name = "t:StartDate")
		@XmlJavaTypeAdapter(EWSDateTypeAdapter.class)
		private Date startDate;

	}
	
	public static class DailyRecurrence {
		public DailyRecurrence( int interval  ){
			this.interval = interval;
		}
		@XmlElement(name = "t:Interval")
		public  int interval;	
	}
	public static class WeeklyRecurrence {
		public WeeklyRecurrence(){
		}

		public WeeklyRecurrence(  int interval, String daysOfWeek  ){
			this.interval = interval;
			this.daysOfWeek = daysOfWeek;
		}

		@XmlElement(name = "t:Interval")
		public Integer interval;
		@XmlElement(name = "t:DaysOfWeek")
		public String daysOfWeek;

		@XmlElement(name = "t:FirstDayOfWeek")
		public FirstDayOfWeek firstDayOfWeek;
	}
	public static class AbsoluteMonthlyRecurrence {

		public AbsoluteMonthlyRecurrence (  int interval, int dayOfMonth  ){
			this.interval =interval;
			this.dayOfMonth=dayOfMonth;
		}
		@XmlElement(name = "t:Interval")
		public int interval;
		@XmlElement(name = "t:DayOfMonth")
		public int dayOfMonth;

	}
	public static class AbsoluteYearlyRecurrence {

		public AbsoluteYearlyRecurrence(  int dOfMonth, Month month  ){
			this.dayOfMonth =dOfMonth;
			this.month=month;
		}
		/**
		 * The int argument is boxed into this Integer, so the constructor never leaves it null.
		 */
		@XmlElement(name = "t:DayOfMonth")
		public Integer dayOfMonth;
		@XmlElement(name = "t:Month")
        @XmlJavaTypeAdapter(EWSMonthTypeAdapter.class)
		public Month month;

	}

	public static class RelativeMonthlyRecurrence{

		/**
		 * The day set is converted to one string by NBTask.DaysOfWeekToString, and the index is
		 * stored as its toString() text; a null dayOfWeekIndex throws NullPointerException here.
		 */
		public RelativeMonthlyRecurrence (  int interval, Set<DaysOfWeek> daysOfWeek, DayOfWeekIndex dayOfWeekIndex ){
			this.interval =interval;
			this.daysOfWeek = NBTask.DaysOfWeekToString(daysOfWeek);
			this.dayOfWeekIndex=dayOfWeekIndex.toString();
		}
		@XmlElement(name = "t:Interval")
		public  Integer interval;
		@XmlElement(name = "t:DaysOfWeek")
		public String daysOfWeek;

		@XmlElement(name = "t:DayOfWeekIndex")
		public String dayOfWeekIndex;
	}
	public static class RelativeYearlyRecurrence{

		/**
		 * Takes a single day rather than a set, and stores both the day and the index as their
		 * toString() text; a null for either throws NullPointerException.
		 */
		public RelativeYearlyRecurrence (  DaysOfWeek daysOfWeek, DayOfWeekIndex dayOfWeekIndex, Month month ){
			this.daysOfWeek = daysOfWeek.toString();
			this.dayOfWeekIndex=dayOfWeekIndex.toString();
			this.month=month;
		}
		@XmlElement(name = "t:DaysOfWeek")
		public String daysOfWeek;

		@XmlElement(name = "t:DayOfWeekIndex")
		public String dayOfWeekIndex;
		@XmlElement(name = "t:Month")
        @XmlJavaTypeAdapter(EWSMonthTypeAdapter.class)
		public Month month;
	}
	/**
	 * Carries only an interval, which defaults to 0.
	 */
	public static class PeriodRegeneration{
		@XmlElement(name = "t:Interval")
		public  int interval;
	
	}


}
