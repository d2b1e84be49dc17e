package com.sytevel.richtexteditor.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DeviceDataUtil {

    /**
     * Pixels for the given size in dp on this device.
     */
    public static float calculateDpiToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The shorter side of the screen in pixels, which is its width in portrait.
     */
    public static int getMinScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
