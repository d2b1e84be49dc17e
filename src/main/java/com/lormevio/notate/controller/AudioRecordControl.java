/*
 * Drives the recording bar. It receives level and time updates from the recording service, draws
 * the levels on the equalizer, shows the elapsed time and writes the duration into the span's
 * metadata. init, setAudioSpan and setEditorCallBack must run before time updates arrive.
 * connectToService registers this object for updates and disconnectToService removes it.
 */
package com.lormevio.notate.controller;

import android.view.View;
import android.widget.TextView;

import com.cyneren.framework.utils.UIMessage;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;
import com.lormevio.notate.R;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.lormevio.notate.view.EqualizerView;
import com.welvotra.media.audioplayer.interfaces.IRecordUpdate;

public class AudioRecordControl implements IRecordUpdate, Doner {
    private AudioSpan mAudioSpan;
    private TextView mTimeTextView;
    private IEditorCallBack mEditorCallBack;
    private EqualizerView mEqualizerView;

    public void init(View rootView) {
        mTimeTextView = rootView.findViewById(R.id.tv_record_time);
        mEqualizerView = rootView.findViewById(R.id.ecualizer_view);
    }

    public void setTime(String time) {
        mTimeTextView.setText(time);
        mAudioSpan.updateTime();
    }

    @Override
    public void doneClick() {

    }

    public void done() {
        mAudioSpan.unselectedState();
        mEditorCallBack.stopRecording();
    }

    public void setAudioSpan(AudioSpan audioSpan) {
        mAudioSpan = audioSpan;
    }

    public void setEditorCallBack(IEditorCallBack editorCallBack) {
        mEditorCallBack = editorCallBack;
    }

    public void connectToService() {
        mEditorCallBack.setRecordUpdateListener(this);
    }

    public void disconnectToService() {
        mEditorCallBack.setRecordUpdateListener(null);
    }

    @Override
    public void byteRecord(float value) {
        // Level values are dropped until init has found the equalizer view.
        if (mEqualizerView != null) {
            mEqualizerView.putData(value);
        }
    }

    @Override
    public void updateTime(long seconds) {
        if (mTimeTextView == null) {
            return;
        }
        // The value is in milliseconds despite its name: 125000 becomes 125.0 seconds and is shown
        // as 02:05.
        final float fSeconds = seconds / 1000f;
        final String sTime = String.format("%02d:%02d", (long) (fSeconds / 60),
                (long) (fSeconds % 60));

        mEditorCallBack.inUiMode(sTime, mTimeTextView);

        // The duration is stored as float seconds, and then the span refreshes its displayed time.
        mAudioSpan.getAttachment().getMetadata().setDuration(fSeconds);
        mAudioSpan.updateTime();
    }

    public void showUIMessageOnHideToolbar() {
        // The toast appears only while the span is still recording, and init must have run to
        // supply the context.
        if (mAudioSpan != null && mAudioSpan.getPlayState() == AudioState.RECORD) {
            UIMessage.info(mTimeTextView.getContext(), R.string.audio_record_control_clossed_toast);
        }
    }

    public void resetTime() {
        mTimeTextView.setText("00:00");
    }
}
