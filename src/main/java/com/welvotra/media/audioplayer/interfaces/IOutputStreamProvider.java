package com.welvotra.media.audioplayer.interfaces;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Opens the files the recorder writes, so the app decides how they are stored.
 */
public interface IOutputStreamProvider {
    OutputStream getFileOutputStream(File file) throws FileNotFoundException;

    /**
     * Writes header over the first bytes of file, opened in fileMode ("rw").
     */
    void getWriteHeader(byte[] header, File file, String fileMode) throws IOException;
}
