package com.lormevio.notate.util;

import android.content.Context;
import android.util.TypedValue;

public class DeviceDataUtil {

    /**
     * Density-independent pixels to whole screen pixels for this device.
     */
    public static int convertDpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
