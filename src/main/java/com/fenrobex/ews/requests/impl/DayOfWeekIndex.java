/*
 * Ordinal positions First to Last, each with its wire string and an int code equal to its
 * declaration index.
 */
package com.fenrobex.ews.requests.impl;

public enum DayOfWeekIndex {
	
	First("First"),
	Second("Second"),
	Third("Third"),
	Fourth("Fourth"),
	Last("Last");
	
    private final String name;       

    private DayOfWeekIndex(String s) {
        name = s;
    }

    public boolean equalsName(String otherName) {
        return (otherName == null) ? false : name.equals(otherName);
    }

    public static DayOfWeekIndex fromString(String text) {
        if (text != null) {
          for (DayOfWeekIndex b : DayOfWeekIndex.values()) {
            // Matching ignores case, so "last" yields Last, while equalsName stays case-sensitive;
            // null or unmatched text yields null.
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
    
    public static DayOfWeekIndex code(int code) {
        // Codes 0 to 4 map back in declaration order; any other value throws
        // ArrayIndexOutOfBoundsException.
        return DayOfWeekIndex.values()[code];
    }
}
