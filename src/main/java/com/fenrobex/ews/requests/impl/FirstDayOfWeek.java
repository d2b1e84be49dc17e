/*
 * Maps weekday names to constants and back: fromString finds a constant by its text, and toString
 * returns that same text.
 */
package com.fenrobex.ews.requests.impl;

public enum FirstDayOfWeek {

	Sunday("Sunday"),
	Monday("Monday"),
	Tuesday("Tuesday"),
	Wednesday("Wednesday"),
	Thursday("Thursday"),
	Friday("Friday"),
	Saturday("Saturday");

    private final String name;

    private FirstDayOfWeek(String s) {
        name = s;
    }

    /**
     * Case is ignored, so "monday" gives Monday; null or unmatched text returns null instead of
     * throwing.
     */
    public static FirstDayOfWeek fromString(String text) {
        if (text != null) {
          for (FirstDayOfWeek b : FirstDayOfWeek.values()) {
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
}
