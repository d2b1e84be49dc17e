package com.lormevio.notate;

/**
 * Thrown on purpose by the debug "crash" menu item, to try the crash reporting.
 */
public class NotateSyntheticCrash extends RuntimeException {

    public NotateSyntheticCrash() {
        super("Synthetic crash requested from the menu");
    }
}
