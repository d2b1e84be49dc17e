/*
 * Hands out file names that are unique among those this instance has already returned, adding a
 * numbered suffix before the extension on each clash.
 */
package com.lormevio.notate.util;

import java.util.ArrayList;
import java.util.List;

public class UniqueFilenameUtil {
    private List<String> existsFilenames = new ArrayList<>();

    private String extractBaseName(String filename) {
        int idx = filename.lastIndexOf(".");
        return (idx != -1) ? filename.substring(0, idx) : filename;
    }

    private String extractExtension(String filename) {
        int idx = filename.lastIndexOf(".");
        return (idx == -1) ? null : filename.substring(idx + 1);
    }

    private String combine(String base, int idx, String ex) {
        String suffix = (ex == null) ? "" : "." + ex;
        return (idx == 0) ? base + suffix : String.format("%s %d%s", base, idx, suffix);
    }

    private boolean rememberFilename(String full) {
        if (!existsFilenames.contains(full)) {
            existsFilenames.add(full);
            return true;
        } else
            return false;
    }

    /**
     * Tries suffix 0, 1, 2 and so on until a name is new, then remembers it. notes.txt yields
     * notes.txt, then notes 1.txt, then notes 2.txt; draft yields draft, then draft 1. Only the
     * last dot splits off the extension.
     */
    public String generate(String filename) {
        String base = extractBaseName(filename);
        String ex = extractExtension(filename);

        int idx = 0;
        while (true) {
            String full = combine(base, idx, ex);
            if (rememberFilename(full))
                return full;
            idx++;
        }
    }
}
