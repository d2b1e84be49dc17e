// Stand-in for the PDF SDK (com.pspdfkit, not available here): an opened PDF document. It keeps
// the file it was opened from; saving writes that file's content to the given path. The stand-in
// viewer has no editing tools, so a document is never modified.
package com.pspdfkit.document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocument {
    private final File file;

    public PdfDocument(File file) {
        this.file = file;
    }

    /** Writes the document to path. */
    public void save(String path) throws IOException {
        File target = new File(path);
        if (target.getCanonicalPath().equals(file.getCanonicalPath())) {
            return;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public boolean wasModified() {
        return false;
    }
}
