/*
 * Application class that, after base startup, registers a rotation lifecycle listener and caches
 * whether the device counts as a tablet.
 */
package com.lormevio.notate.presentation;

import com.lormevio.notate.GoodSmartphoneRotationListener;
import com.lormevio.notate.R;

public class NotateApp extends NotateAppKt {
    private static boolean sIsTablet;

    public static boolean isRelease() {
        return true;
    }

    public static boolean isTablet() {
        // Stays false until onPostCreate has run.
        return sIsTablet;
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();

        registerActivityLifecycleCallbacks(new GoodSmartphoneRotationListener(getDeviceConfigurationRepository()));

        // Boolean.valueOf yields true only for the text "true" in any letter case. Any other
        // resource value means not a tablet.
        sIsTablet = Boolean.valueOf(getString(R.string.is_tablet)).booleanValue();
    }
}
