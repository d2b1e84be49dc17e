/*
 * Operations the editor uses to play, pause, record, show the recording UI for, and delete an
 * audio span.
 */
package com.lormevio.notate.controller;

import com.sytevel.richtexteditor.span.attachment.AudioSpan;

public interface IAudioController {
    void startPlay(AudioSpan span, long time);

    void stopPlayOrRecording(boolean pause);

    void startRecording(AudioSpan span, long lastTime);

    void deleteAudioSpan(AudioSpan span);

    void showRecordFragment(AudioSpan span);
}
