/*
 * Maps month names to constants and back: fromString finds a constant by its text, and toString
 * returns that same text.
 */
package com.fenrobex.ews.requests.impl;

public enum Month {

	January("January"),
	February("February"),
	March("March"),
	April("April"),
	May("May"),
	June("June"),
	July("July"),
	August("August"),
	September("September"),
	October("October"),
	November("November"),
	December("December");

    private final String name;

    private Month(String s) {
        name = s;
    }

    /**
     * Case is ignored, so "MARCH" gives March; null or an unknown name such as "Marc" returns
     * null, which callers must handle.
     */
    public static Month fromString(String text) {
        if (text != null) {
          for (Month b : Month.values()) {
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
