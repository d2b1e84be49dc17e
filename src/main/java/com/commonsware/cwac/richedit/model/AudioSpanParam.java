package com.commonsware.cwac.richedit.model;

import com.sytevel.richtexteditor.attachment.AudioAttachment;

/**
 * Parameter of the audio effect: the attachment, and whether its span starts out recording.
 */
public class AudioSpanParam {
    private final AudioAttachment mAudioAttachment;
    private final boolean mRecording;

    public AudioSpanParam(AudioAttachment audioAttachment, boolean recording) {
        mAudioAttachment = audioAttachment;
        mRecording = recording;
    }

    public AudioAttachment getAudioAttachment() {
        return mAudioAttachment;
    }

    public boolean isRecording() {
        return mRecording;
    }
}
