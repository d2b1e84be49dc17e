/*
 * Holds a debug hook whose body leaves the given view untouched.
 */
package com.lormevio.notate.util;

import android.view.View;

public class NotateDebug {

    public static void fillStubEWSCredentials(View rootView) {
    }

}
