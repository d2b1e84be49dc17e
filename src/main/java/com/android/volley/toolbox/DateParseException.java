/*
 * Checked exception marked deprecated, with a no-argument and a message constructor and no state
 * beyond its serial version identifier.
 */
package com.android.volley.toolbox;

@Deprecated
public class DateParseException extends Exception {
    private static final long serialVersionUID = 4417696455000643370L;

    public DateParseException() {
        super();
    }

    /**
     * @param message The exception message
     */
    public DateParseException(final String message) {
        super(message);
    }

}
