/*
 * Reads values from the application's manifest meta-data bundle. The shared lookup returns null
 * when the bundle or the key is absent, or when the package can't be found.
 */
package com.lormevio.notate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetadataUtils {
    private static Object readKey(final String key, final Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if(bundle == null)
                return null;
            return bundle.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getString(final Context context, final String key){
        return (String)readKey(key, context);
    }

    /**
     * A missing key gives null, and unboxing null to int throws NullPointerException; a value that
     * isn't an integer throws ClassCastException.
     */
    public static int getInt(final Context context, final String key) {
        return (int)readKey(key, context);
    }

    /**
     * Missing keys yield false instead of null.
     */
    public static Boolean getBoolean(final Context context, final String key) {
        Boolean result = (Boolean) readKey(key, context);
        return result == null ? false : result;
    }

    public static Object get(final Context context, final String key) {
        return readKey(key, context);
    }


}
