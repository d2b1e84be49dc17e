/*
 * Minimal random-access file contract: seek, read into a buffer range, write a whole array, query
 * length, close.
 */
package com.lormevio.notate.repository.filesystem;

import java.io.IOException;

public interface ISecureRandomAccessFile {
    void mySeek(long pos) throws IOException;

    void myClose() throws IOException;

    void myWrite(byte[] b) throws IOException;

    int myRead(byte[] b, int off, int len) throws IOException;

    long length() throws IOException;
}
