/*
 * Day names plus the grouped values Day, Weekday and WeekendDay, each with a wire string and an
 * int code taken from its declaration position, so reordering the constants changes every code.
 */
package com.fenrobex.ews.requests.impl;

public enum DaysOfWeek {

	Monday("Monday"),
	Tuesday("Tuesday"),
	Wednesday("Wednesday"),
	Thursday("Thursday"),
	Friday("Friday"),
	Saturday("Saturday"),
	Sunday("Sunday"),
	Day("Day"),
	Weekday("Weekday"),
	WeekendDay("WeekendDay");
	
	 private final String name;       

    private DaysOfWeek(String s) {
        name = s;
    }

    public boolean equalsName(String otherName) {
        return (otherName == null) ? false : name.equals(otherName);
    }

    public static DaysOfWeek fromString(String text) {
        if (text != null) {
          for (DaysOfWeek b : DaysOfWeek.values()) {
            // Case-insensitive, unlike equalsName; null or no match returns null.
            if (text.equalsIgnoreCase(b.name)) {
              return b;
            }
          }
        }
        return null;
      }
    
    @Override
    public String toString() {
       return this.name;
    }
    
    public int code() {
    	return this.ordinal();
    }
    
    public static DaysOfWeek code(int code) {
        // Codes run from 0 (Monday) to 9 (WeekendDay); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        return DaysOfWeek.values()[code];
    }
	
}
