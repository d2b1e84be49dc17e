// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: the library's own log, filtered by JaxbConfig's level.
package com.fenrobex.android.jaxb.library.loger;

public final class Log {
    public enum Level {
        DEBUG,
        WARN,
        OFF
    }

    private Log() {
    }

    public static void d(String message) {
        write(Level.DEBUG, message);
    }

    public static void w(String message) {
        write(Level.WARN, message);
    }

    private static void write(Level level, String message) {
        if (level.compareTo(JaxbConfig.getLogLevel()) >= 0) {
            System.err.println("jaxb " + level + ": " + message);
        }
    }
}
