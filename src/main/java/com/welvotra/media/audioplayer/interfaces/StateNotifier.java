package com.welvotra.media.audioplayer.interfaces;

/**
 * Playback state changes; onStop comes when a file is stopped or has played to its end.
 */
public interface StateNotifier {
    void onStart();

    void onPause();

    void onStop();
}
