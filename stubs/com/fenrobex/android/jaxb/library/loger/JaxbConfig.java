// Stand-in for the XML binding library com.fenrobex.android.jaxb.library (no registry serves it),
// written from its callers: the library's settings (its log level).
package com.fenrobex.android.jaxb.library.loger;

public final class JaxbConfig {
    private static volatile Log.Level sLogLevel = Log.Level.WARN;

    private JaxbConfig() {
    }

    public static void setLogLevel(Log.Level level) {
        sLogLevel = level;
    }

    public static Log.Level getLogLevel() {
        return sLogLevel;
    }
}
