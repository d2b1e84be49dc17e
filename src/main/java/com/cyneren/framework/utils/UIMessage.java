package com.cyneren.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages to the user as toasts, so any context, the application's included, can show them.
 */
public class UIMessage {

    public static void alert(Context context, int messageId) {
        alert(context, context.getString(messageId));
    }

    public static void alert(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void info(Context context, int messageId) {
        Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show();
    }

    /**
     * alert for callers off the main thread: the toast is shown from the main looper.
     */
    public static void showFromBG(final Context context, final int messageId) {
        showFromBG(context, context.getString(messageId));
    }

    public static void showFromBG(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                alert(context, message);
            }
        });
    }
}
