/*
 * Holds two integer constants, _all and vm, for the ui package.
 */
package com.lormevio.notate.ui;

public class BR {
    public static final int _all = 0;
    public static final int vm = 1;
}
