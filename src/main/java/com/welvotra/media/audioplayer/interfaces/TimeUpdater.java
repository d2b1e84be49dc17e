package com.welvotra.media.audioplayer.interfaces;

public interface TimeUpdater {
    /**
     * @param time played time in milliseconds
     */
    void updateTime(long time);
}
