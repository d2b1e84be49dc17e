/*
 * Shows an audio playback view as an ActionMode's custom view and passes every playback command
 * and the editor callback straight to an AudioPlayControl bound to that view. The isShow flag is
 * true only between onCreateActionMode and onDestroyActionMode.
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
import com.lormevio.notate.controller.BaseActionModeCallback;
import com.lormevio.notate.controller.Doner;
import com.lormevio.notate.controller.query.AudioPlayControl;
import com.lormevio.notate.fragment.callback.IEditorCallBack;

public class TabletAudioPlayController extends BaseActionModeCallback {

    private  final View mRecordView;
    private AudioPlayControl mControl;
    private boolean isShow;

    public TabletAudioPlayController(Context cxt) {
        mRecordView = LayoutInflater.from(cxt).inflate(R.layout.audio_play_view, null);
        mControl = new AudioPlayControl();
        // The control is bound to the inflated view here, before any command or callback can reach
        // it.
        mControl.init(mRecordView);
    }

    @Override
    public void setCallBack(IEditorCallBack callBack) {
        mControl.setEditorCallBack(callBack);
    }

    @Override
    public Doner getControl() {
        return mControl;
    }

    public void setAndUpdateAudioSpan(AudioSpan span) {
        // The span is handed to the control as is; this class keeps no copy of it.
        mControl.setAndUpdateAudioSpan(span);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setCustomView(mRecordView);
        isShow = true;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the mode that the menu was not changed; no menu items are used.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        isShow = false;
    }

    public void play() {
        mControl.forceBtnToPlayState();
    }

    public void pause() {
        mControl.forceBtnToPauseState();
    }

    public void seekToEnd() {
        mControl.seekToEnd();
    }

    public void resetAll() {
        mControl.resetAll();
    }

    public boolean isHidden() {
        return false;
    }

}
