/*
 * Adapts the app's ISecureRandomAccessFile to the audio player's IRandomAccessFile base class by
 * forwarding each call unchanged to the wrapped file, so the player reads audio attachments
 * through the file system repository.
 */
package com.lormevio.notate.service;

import com.lormevio.notate.repository.filesystem.ISecureRandomAccessFile;
import com.welvotra.media.audioplayer.interfaces.IRandomAccessFile;

import java.io.IOException;

public class AudioRandomAccessFileWrapper extends IRandomAccessFile {

    private final ISecureRandomAccessFile mFile;

    /**
     * The wrapper keeps no state of its own, so calling myClose on it closes the wrapped file.
     */
    public AudioRandomAccessFileWrapper(ISecureRandomAccessFile randomAccessFile) {
        mFile = randomAccessFile;
    }

    @Override
    public void mySeek(long pos) throws IOException {
        mFile.mySeek(pos);
    }

    @Override
    public void myClose() throws IOException {
        mFile.myClose();
    }

    @Override
    public void myWrite(byte[] b) throws IOException {
        mFile.myWrite(b);
    }

    @Override
    public int myRead(byte[] b, int off, int len) throws IOException {
        return mFile.myRead(b, off, len);
    }

    @Override
    public long length() throws IOException {
        return mFile.length();
    }
}
