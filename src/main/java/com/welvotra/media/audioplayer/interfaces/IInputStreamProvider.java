package com.welvotra.media.audioplayer.interfaces;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens the files the player reads, so the app decides how they are stored.
 */
public interface IInputStreamProvider {
    InputStream getFileInputStream(File path) throws FileNotFoundException;

    IRandomAccessFile getRandomAccessFile(File file) throws FileNotFoundException;
}
