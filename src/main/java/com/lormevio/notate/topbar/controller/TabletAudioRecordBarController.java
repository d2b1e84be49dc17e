/*
 * Shows an audio recording view as an ActionMode's custom view, backed by an AudioRecordControl
 * bound to that view. Starting the mode connects the control to its service and clears mFinished;
 * destroying it sets mFinished again, so mFinished is false only while the mode is active.
 */
package com.lormevio.notate.topbar.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;

import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.lormevio.notate.R;
import com.lormevio.notate.controller.AudioRecordControl;
import com.lormevio.notate.controller.BaseActionModeCallback;
import com.lormevio.notate.controller.Doner;
import com.lormevio.notate.fragment.callback.IEditorCallBack;

public class TabletAudioRecordBarController extends BaseActionModeCallback {

    private final View mRecordView;
    private AudioRecordControl mControl;
    private boolean mFinished;

    @Override
    public Doner getControl() {
        return mControl;
    }

    public TabletAudioRecordBarController(Context cxt) {
        mRecordView = LayoutInflater.from(cxt).inflate(R.layout.audio_record_view, null);
        mControl = new AudioRecordControl();
        mControl.init(mRecordView);
        // The controller counts as finished until an action mode is created.
        mFinished = true;
    }

    @Override
    public void setCallBack(IEditorCallBack callBack) {
        mControl.setEditorCallBack(callBack);
    }

    public void setAudioSpan(AudioSpan span) {
        mControl.setAudioSpan(span);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setCustomView(mRecordView);
        // The control connects to its service each time a mode is created, so each new mode
        // reconnects.
        mControl.connectToService();
        mFinished = false;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The control's hide-toolbar message is shown only when the base class does not report
        // that finishing came from outside.
        if (!isFinishingOutside()) {
            mControl.showUIMessageOnHideToolbar();
        }
        mFinished = true;
    }

    public void resetTime() {
        mControl.resetTime();
    }
}
