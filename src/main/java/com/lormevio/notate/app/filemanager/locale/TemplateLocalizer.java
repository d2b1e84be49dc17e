/*
 * Maps a language code to a templates folder code by subtracting the language's position in
 * LOCALES from DATA_TEMPLATES_FOLDER, using the device's default locale unless a code is given.
 */
package com.lormevio.notate.app.filemanager.locale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TemplateLocalizer
{
    public static final long DATA_TEMPLATES_FOLDER = 0xFFFFFFFFFFFFD8F0L;
    public static final List<String> LOCALES = new ArrayList<String>() {{
        add("en");
        add("de");
        add("ru");
        add("it");
        add("es");
        add("fr");
    }};

    public static long getLocalizedTemplateFolderCode() {
        final String currLang = Locale.getDefault().getLanguage();
        return getLocalizedTemplateFolderCode(currLang);
    }

    /**
     * A language not in LOCALES gets index -1 and a correction of 0, so it shares the code of
     * "en". For example, "ru" at index 2 gives DATA_TEMPLATES_FOLDER minus 2.
     */
    public static long getLocalizedTemplateFolderCode(String langCode) {
        final int langOrdinal = LOCALES.indexOf(langCode);
        final long langCorrection = langOrdinal == -1 ? 0L : langOrdinal;
        return (DATA_TEMPLATES_FOLDER - langCorrection);
    }
}
