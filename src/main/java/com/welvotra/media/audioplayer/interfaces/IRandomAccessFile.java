package com.welvotra.media.audioplayer.interfaces;

import java.io.IOException;

/**
 * A file the player can seek in and read from.
 */
public abstract class IRandomAccessFile {
    public abstract void mySeek(long pos) throws IOException;

    public abstract void myClose() throws IOException;

    public abstract void myWrite(byte[] b) throws IOException;

    public abstract int myRead(byte[] b, int off, int len) throws IOException;

    public abstract long length() throws IOException;
}
