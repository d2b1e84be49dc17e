package com.welvotra.media.audioplayer.interfaces;

/**
 * Receives the level and the elapsed time of a running recording.
 */
public interface IRecordUpdate {
    /**
     * @param value peak level of the last block, 0 (silence) to 1 (full scale)
     */
    void byteRecord(float value);

    /**
     * @param seconds recorded time in milliseconds
     */
    void updateTime(long seconds);
}
