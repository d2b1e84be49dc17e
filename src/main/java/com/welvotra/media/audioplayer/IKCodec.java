/*
 * Codec contract: initialise, encode PCM byte arrays into ByteBuffers, report a read-buffer
 * length.
 */
package com.welvotra.media.audioplayer;

import java.nio.ByteBuffer;

public interface IKCodec {
    void init();
    ByteBuffer encode(byte[] pcm);
    int getReadBufferLength();
}
