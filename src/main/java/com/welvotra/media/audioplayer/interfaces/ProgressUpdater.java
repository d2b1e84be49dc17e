package com.welvotra.media.audioplayer.interfaces;

public interface ProgressUpdater {
    /**
     * @param progress played part of the file in percent, 0 to 100
     */
    void onProgressUpdate(int progress);
}
