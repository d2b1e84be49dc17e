/*
 * Defines what an editor needs from its host. This covers the hosting activity and
 * permission-gated capture of audio, location and images. It also covers audio recording and
 * playback control with progress, time, state and record listeners, plus toolbar and style-panel
 * handling, undo/redo, and saving audio spans to a back stack. STUB_CALLBACK is a shared
 * implementation whose methods all do nothing and whose getActivity returns null. Code that may
 * hold it must handle a missing activity.
 */
package com.lormevio.notate.fragment.callback;

import android.app.Activity;
import android.widget.TextView;

import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;
import com.welvotra.media.audioplayer.interfaces.IRecordUpdate;
import com.welvotra.media.audioplayer.interfaces.ProgressUpdater;
import com.welvotra.media.audioplayer.interfaces.StateNotifier;
import com.welvotra.media.audioplayer.interfaces.TimeUpdater;

public interface IEditorCallBack {

  /**
   * A placeholder for when no real host is attached; calls on it have no effect.
   */
  IEditorCallBack STUB_CALLBACK = new IEditorCallBack() {
    @Override
    public Activity getActivity() {
      return null;
    }

    @Override
    public void startRecordAudioWithRequestPermission() {}

    @Override
    public void startLocationRetriving() {

    }

    @Override
    public void getImageFromCameraWithRequestPermission() {

    }

    @Override
    public void getImageFromGalleryWithRequestPermission() {

    }

    @Override
    public void startPlayAudio(AudioSpan audioSpan) {

    }

    @Override
    public void stopRecording() {}

    @Override
    public void setRecordUpdateListener(IRecordUpdate recordUpdate) {

    }

    @Override
    public void setStateNotifier(StateNotifier audioState) {

    }

    @Override
    public void removeStateNotifier() {

    }

    @Override
    public void moveAudioPlayTo(int i) {

    }

    @Override
    public void setPlayTimeListener(TimeUpdater timeUpdater) {

    }

    @Override
    public void stopPlayRec() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void startPlay(AudioSpan audioSpan, long bytestart) {

    }

    @Override
    public void forceAudioState(AudioSpan audioSpan, AudioState state) {

    }

    @Override
    public void setProgressUpdater(ProgressUpdater progressUpdater) {

    }

    @Override
    public void hideStyleFragment() {

    }

    @Override
    public void resetBar() {

    }

    @Override
    public void inUiMode(String tag, TextView textView) {

    }

    @Override
    public void onLoadNoteFinished() {

    }

    @Override
    public void undo() {

    }

    @Override
    public void redo() {

    }

    @Override
    public void saveToBackStack(AudioSpan audioSpan) {

    }
  };

    /**
     * May return null, as STUB_CALLBACK does, so callers should check before using it.
     */
    Activity getActivity();

    void startRecordAudioWithRequestPermission();
    void startLocationRetriving();
    void getImageFromCameraWithRequestPermission();
    void getImageFromGalleryWithRequestPermission();

    void startPlayAudio(AudioSpan audioSpan);
    void stopRecording();
    void setRecordUpdateListener(IRecordUpdate recordUpdate);
    /**
     * Paired with removeStateNotifier, which undoes this registration.
     */
    void setStateNotifier(StateNotifier audioState);
    void removeStateNotifier();
    void moveAudioPlayTo(int i);
    void setPlayTimeListener(TimeUpdater timeUpdater);
    void stopPlayRec();
    void pause();
    void startPlay(AudioSpan audioSpan, long bytestart);
    void forceAudioState(AudioSpan audioSpan, AudioState state);
    void setProgressUpdater(ProgressUpdater progressUpdater);
    void hideStyleFragment();
    void resetBar();
    void inUiMode(String type, TextView textView);
    void onLoadNoteFinished();
    void undo();
    void redo();
    void saveToBackStack(AudioSpan audioSpan);

}
