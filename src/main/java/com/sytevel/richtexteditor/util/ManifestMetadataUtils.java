/*
 * Reads values from the application's manifest meta-data bundle through PackageManager. Every
 * public getter goes through readKey, which gives null when the bundle is absent or the package
 * lookup fails; the typed getters then cast that raw value.
 */
package com.sytevel.richtexteditor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetadataUtils {

    private static Object readKey(String key, Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // Without the GET_META_DATA flag, ApplicationInfo.metaData is not filled in.
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;

            if (metaData == null) {
                // It is legit for the metaData field to be null
                return null;
            }

            return metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getString(Context ctx, String key) {
        return (String) readKey(key, ctx);
    }

    public static int getInt(Context ctx, String key) {
        return (Integer) readKey(key, ctx);
    }

    public static Boolean getBoolean(Context ctx, String key) {
        return (Boolean) readKey(key, ctx);
    }

    public static Object get(Context ctx, String key) {
        return readKey(key, ctx);
    }
}
