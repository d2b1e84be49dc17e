package com.welvotra.media.audioplayer.interfaces;

/**
 * The player commands a media button or a headset event can give.
 */
public interface PlayerWrapper {
    void play();

    void pause();

    void stop();

    void togglePlay();
}
