/*
 * Coordinates playback and recording of one audio span at a time, tracking it in mSpan and moving
 * it between the PLAY, RECORD and PAUSE states. Commands go to the editor callback, the top bar is
 * reset through the monitor callback, and subclasses supply the views. Both callbacks must be set
 * before startPlay, stopPlayOrRecording or deleteAudioSpan use them.
 */
package com.lormevio.notate.controller;

import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.lormevio.notate.fragment.callback.IMonitorCallBack;
import com.welvotra.media.audioplayer.interfaces.StateNotifier;

public abstract class AbstractAudioController implements IAudioController, StateNotifier {
    protected IEditorCallBack mEditorCallBack;
    protected IMonitorCallBack mMonitorCallBack;
    protected AudioSpan mSpan;

    public void setMonitorCallBack(IMonitorCallBack monitorCallBack) {
        this.mMonitorCallBack = monitorCallBack;
    }

    public void setEditorCallBack(IEditorCallBack mEditorCallBack) {
        this.mEditorCallBack = mEditorCallBack;
    }

    @Override
    public void startPlay(AudioSpan span, long time) {
        // The previous span is stopped first, with pause true, so only one span plays at a time.
        // This must happen before mSpan is replaced.
        if (mSpan != null && mSpan != span) {
            stopPlayOrRecording(true);
        }
        mSpan = span;
        mEditorCallBack.startPlay(span, time);
        mSpan.setAudioState(AudioState.PLAY);
        showPlayView(span);
        mEditorCallBack.setStateNotifier(this);
    }

    @Override
    public void stopPlayOrRecording(boolean pause) {
        if (mSpan == null) {
            return;
        }
        // PLAY pauses but keeps mSpan so playback can resume. RECORD ends the recording and
        // forgets the span. Any other state does nothing.
        if (mSpan.getPlayState() == AudioState.PLAY) {
            mEditorCallBack.pause();
            if (pause) {
                mSpan.setAudioState(AudioState.PAUSE);
            }
            pauseView();
            mEditorCallBack.setStateNotifier(this);
        } else if (mSpan.getPlayState() == AudioState.RECORD) {
            mEditorCallBack.stopPlayRec();
            if (pause) {
                mSpan.setAudioState(AudioState.PAUSE);
            }
            mEditorCallBack.removeStateNotifier();
            mMonitorCallBack.resetBar();
            mSpan = null;
        }
    }

    @Override
    public void startRecording(AudioSpan span, long lastTime) {
        stopPlayOrRecording(true);
        span.setRecordState();
        resetRecordTime();
        showRecordFragment(span);
        setFinishingOutside(false);
    }

    @Override
    public void deleteAudioSpan(AudioSpan span) {
        // Only the active span is torn down. Pause false leaves its state unchanged, and then
        // stopPlayRec and resetBar clear the player and the bar.
        if (mSpan != null && mSpan == span) {
            stopPlayOrRecording(false);
            mEditorCallBack.stopPlayRec();
            mMonitorCallBack.resetBar();
            mSpan = null;
        }
    }

    public abstract void showPlayView(AudioSpan span);

    public abstract void setFinishingOutside(boolean finishingOutside);

    abstract void seekToEnd();

    abstract void pauseView();

    @Override
    public void onStart() {

    }

    protected abstract void resetRecordTime();

    protected abstract void resetAll();

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // The order matters: the bar seeks to the end, the span goes to PAUSE while mSpan is still
        // set, and then the views are reset.
        seekToEnd();
        resetAudioSpan();
        resetAll();
    }

    public void resetAudioSpan() {
        if (mSpan != null) {
            mSpan.setAudioState(AudioState.PAUSE);
        }
    }
}
