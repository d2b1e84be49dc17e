/*
 * Opens read and write streams for a given File; a file that cannot be opened is reported as
 * FileNotFoundException.
 */
package com.cyneren.gd.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamProvider {

    InputStream getFileInputStream(File file) throws FileNotFoundException;

    OutputStream getFileOutputStream(File file) throws FileNotFoundException;
}
