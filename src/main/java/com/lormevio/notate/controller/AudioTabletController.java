/*
 * Tablet version of the audio controller that shows playback and recording as top-bar controllers
 * through the monitor callback. Each bar controller is created on first use and then reused for
 * later spans.
 */
package com.lormevio.notate.controller;

import android.content.Context;

import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.lormevio.notate.topbar.controller.TabletAudioPlayController;
import com.lormevio.notate.topbar.controller.TabletAudioRecordBarController;

public class AudioTabletController extends AbstractAudioController {
    private TabletAudioPlayController mAudioPlayTopBarController;
    private TabletAudioRecordBarController mAudioRecordBarController;
    private Context mContext;


    public AudioTabletController(Context context) {
        mContext = context;
    }

    @Override
    public void showPlayView(AudioSpan span) {
        if (mAudioPlayTopBarController == null) {
            mAudioPlayTopBarController = new TabletAudioPlayController(mContext);
        }
        mAudioPlayTopBarController.setAndUpdateAudioSpan(span);
        mMonitorCallBack.showTopBar(mAudioPlayTopBarController);
    }

    @Override
    void pauseView() {
        // When the play bar is hidden, the active span is forgotten instead of paused, so a later
        // stop or delete no longer affects it. pauseView, seekToEnd and resetAll expect
        // showPlayView to have created the play bar.
        if (mAudioPlayTopBarController.isHidden()) {
            mSpan = null;
        } else {
            mAudioPlayTopBarController.pause();
        }
    }

    @Override
    void seekToEnd() {
        if (!mAudioPlayTopBarController.isHidden()) {
            mAudioPlayTopBarController.seekToEnd();
        }
    }

    @Override
    public void setFinishingOutside(boolean finishingOutside) {
        if (mAudioPlayTopBarController != null) {
            mAudioPlayTopBarController.setFinishingOutside(finishingOutside);
        }
        if (mAudioRecordBarController != null) {
            mAudioRecordBarController.setFinishingOutside(finishingOutside);
        }
    }

    @Override
    protected void resetRecordTime() {
        if (mAudioRecordBarController != null) {
            mAudioRecordBarController.resetTime();
        }
    }


    @Override
    protected void resetAll() {
        if (!mAudioPlayTopBarController.isHidden()) {
            mAudioPlayTopBarController.resetAll();
        }
    }

    @Override
    public void showRecordFragment(AudioSpan span) {
        if (mAudioRecordBarController == null) {
            mAudioRecordBarController = new TabletAudioRecordBarController(mContext);
        }
        mAudioRecordBarController.setAudioSpan(span);
        // The recording span becomes the active one so that stopPlayOrRecording can later end the
        // recording.
        mSpan = span;
        // The bar is passed to showTopBar only when isFinished is true; otherwise only its span is
        // replaced.
        if (mAudioRecordBarController.isFinished()) {
            mMonitorCallBack.showTopBar(mAudioRecordBarController);
        }
    }
}
