/*
 * A Timber tree that appends log lines to a file in the app cache through a java.util.logging
 * FileHandler. An on/off switch stored in SharedPreferences gates the writing. Each instance
 * creates its own handler, while the switch is cached in a static field shared by all instances.
 * setEnabled updates that cache together with the stored preference.
 */
package com.lormevio.notate.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import timber.log.Timber;

public class FileLogger extends Timber.Tree {
    public static final String SHARED_LOGS_FILE = "notate.log";
    public static final String SHARED_LOGS_FOLDER = "shared_logs";
    public static final int MAX_LOGFILE_SIZE = 10 * 1024 * 1024; // 10MB
    private static final String PREFERENCES_NAME = FileLogger.class.getSimpleName();
    private static final String PREFERENCE_IS_ENABLED = "isEnabled";
    /**
     * Stays null until the switch is first read or set. After that, isEnabled no longer reads the
     * preferences, so only setEnabled changes the value.
     */
    private static Boolean mIsEnabled = null;

    private final Context context;
    private FileHandler handler;

    public FileLogger(final Context context) {
        this.context = context;
        try {
            final File logFile = logFile(context);
            // Uses a single file of up to 10 MB in append mode, so logs persist across restarts.
            // If creation fails, handler stays null and every log call is dropped.
            this.handler = new FileHandler(logFile.getAbsolutePath(), MAX_LOGFILE_SIZE, 1, true);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static File logFile(final Context context) {
        final File logsFolder = new File(context.getCacheDir(), SHARED_LOGS_FOLDER);
        if (!logsFolder.exists()) {
            logsFolder.mkdir();
        }
        return new File(logsFolder, SHARED_LOGS_FILE);
    }

    public static void setEnabled(final Context context, final boolean enabled) {
        mIsEnabled = enabled;
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PREFERENCE_IS_ENABLED, enabled).apply();
    }

    public static boolean isEnabled(final Context context) {
        if (mIsEnabled == null) {
            mIsEnabled = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                    .getBoolean(PREFERENCE_IS_ENABLED, false);
        }
        return mIsEnabled;
    }

    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable throwable) {
        if (this.handler != null && isEnabled(this.context)) {
            // Only tag and message go into the record, joined with no separator; priority and
            // throwable are not written.
            this.handler.publish(new LogRecord(Level.ALL, tag + message));
        }
    }

    public void flush() {
        if (this.handler != null) {
            this.handler.flush();
        }
    }
}
