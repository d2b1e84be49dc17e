/*
 * Contract for file access used by the services: locating cache and app-files directories,
 * building File objects, opening streams and random-access handles, and producing URIs.
 */
package com.lormevio.notate.repository.filesystem;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IFileSystemRepository {

    File getCacheDir();

    File createTempFileInCache(String fileName, String fileExtension) throws IOException;

    InputStream getFileInputStream(File path) throws FileNotFoundException;

    String getRootAppFilesPath();

    File getFile(String parent, File child);

    File getFile(String parent);

    OutputStream getFileOutputStream(File path) throws FileNotFoundException;

    Uri getFileUri(File file);

    File secureFile(File file);

    /**
     * fileMode is a mode string; AudioService passes "r" for reads and forwards the player's mode
     * when it writes a header.
     */
    ISecureRandomAccessFile getRandomAccessFile(File file, String fileMode)
            throws FileNotFoundException;
}
