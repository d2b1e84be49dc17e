/*
 * Freezes an activity's screen orientation at whatever the display currently shows, and later
 * releases it. lockScreenOrientation reads the configuration orientation and the display rotation,
 * works out whether the device's natural position is landscape or portrait, then requests the
 * fixed orientation matching that rotation. unlockScreenOrientation hands the choice back to the
 * system, so the two calls are meant to be used as a pair.
 */
package com.lormevio.notate.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

public class ScreenHelper {
    @SuppressWarnings( "deprecation" )
    @SuppressLint( "WrongConstant" )
    public static void lockScreenOrientation(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Configuration configuration = activity.getResources().getConfiguration();
        // Rotation is measured from the device's natural position, so on its own it cannot tell
        // portrait from landscape; it is combined with the configuration orientation below.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Search for the natural position of the device
        if ((configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
            || (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
            // Natural position is Landscape
            switch (rotation) {
                // Example: a portrait configuration at ROTATION_90 takes this landscape-natural
                // branch, so the ROTATION_90 case requests REVERSE_PORTRAIT.
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        } else {
            // Natural position is Portrait
            switch (rotation) {
                // This branch also receives any configuration that is neither landscape nor
                // portrait. Example: a portrait-natural device at ROTATION_270 reports landscape
                // and is locked to REVERSE_LANDSCAPE.
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }
    }

    public static void unlockScreenOrientation(Activity activity) {
        // UNSPECIFIED lets the system pick the orientation again, which undoes any lock requested
        // above.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
