/*
 * Drives an audio playback bar made of a time label, a play/pause toggle and a seek bar. It
 * registers itself through IEditorCallBack as the progress and time listener, and sends seeks and
 * play/pause requests back through the same callback. setEditorCallBack registers at once, init
 * binds the views, and setAndUpdateAudioSpan sets the span that toggle clicks act on. doneClick
 * resets the bar and then unregisters both listeners.
 */
package com.lormevio.notate.controller.query;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;
import com.lormevio.notate.R;
import com.lormevio.notate.controller.Doner;
import com.lormevio.notate.fragment.callback.IEditorCallBack;
import com.welvotra.media.audioplayer.interfaces.ProgressUpdater;
import com.welvotra.media.audioplayer.interfaces.TimeUpdater;

public class AudioPlayControl implements ProgressUpdater, TimeUpdater, Doner {
	private TextView mTimeTextView;
	private ToggleButton mPlayToggleButton;
	private IEditorCallBack mEditorCallBack;
	/**
	 * Matches the "%02d:%02d" format used by updateTime at zero.
	 */
	public static final String RESET_TIME = "00:00";
	private SeekBar mTimePlaySeekBar;
	private AudioSpan mAudioSpan;
	
	public void init(View inflatedView) {
		mTimeTextView = (TextView) inflatedView
				.findViewById(R.id.tv_play_time);
		mPlayToggleButton = (ToggleButton) inflatedView
				.findViewById(R.id.tb_play_stop);
		mTimePlaySeekBar = (SeekBar) inflatedView
				.findViewById(R.id.seek_bar_time);

		mTimePlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				//nothing				
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek is sent only once, when the drag ends, using the bar's raw progress
				// value.
				mEditorCallBack.moveAudioPlayTo(seekBar.getProgress());
				
			}});
		
		mPlayToggleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeAudioState();
			}

		});
		// If the span is already playing when the views are bound, the toggle starts checked.
		if (mAudioSpan != null
				&& mAudioSpan.getPlayState() == AudioState.PLAY) {
			this.forceBtnToPlayState();
		}
	}

	public void done() {
		mEditorCallBack.resetBar();
	}
	
	public void disconnectToService(){
		mEditorCallBack.setProgressUpdater(null);
		mEditorCallBack.setPlayTimeListener(null);
	}
	
	public void setEditorCallBack(IEditorCallBack editorCallBack){
		mEditorCallBack = editorCallBack;
		connectToService();
	}
	public void connectToService() {
		
		mEditorCallBack.setProgressUpdater(this);
		mEditorCallBack.setPlayTimeListener(this);

	}


	private void changeAudioState() {
		AudioState preferedAudioState;
		// The request is derived from the span's state, not the button's. Any state other than
		// PLAY asks for PLAY, and the button is not changed here.
		if (AudioState.PLAY == mAudioSpan.getPlayState()) {
			preferedAudioState = AudioState.PAUSE;
		} else {
			preferedAudioState = AudioState.PLAY;
		}
		// Needs mAudioSpan set through setAndUpdateAudioSpan before the first click.
		mEditorCallBack.forceAudioState(mAudioSpan, preferedAudioState);		
	}
	
	public void setAndUpdateAudioSpan(AudioSpan audioSpan){
		mAudioSpan = audioSpan;
		updateTopBarUIState();
	}

	private void updateTopBarUIState() {

		if (mAudioSpan.getPlayState() == AudioState.PLAY) {
			this.forceBtnToPlayState();
		} else {			
			this.forceBtnToPauseState();
		}
		
	}

	public void forceBtnToPauseState() {
		// The null check lets these be called before init has bound the toggle.
		if(mPlayToggleButton!= null){
			mPlayToggleButton.setChecked(false);
		}
	}

	public void forceBtnToPlayState() {
		if(mPlayToggleButton!= null){
			mPlayToggleButton.setChecked(true);
		}
	}	
	@Override
	public void onProgressUpdate(int progress) {
		mTimePlaySeekBar.setProgress(progress);	
		
	}
	
	@Override
	public void updateTime(long time) {
		// Updates arriving before init are ignored.
		if (mTimeTextView == null) {
			return;
		}
		// Example: 125000 ms is 125 s, which is 2 min 5 s, giving "02:05". Minutes are not wrapped
		// at 60, so 3725000 ms gives "62:05".
		final long timeSeconds = time / 1000;
		final long timeMinutes = timeSeconds / 60;
		final long timeSecondsRemaner = timeSeconds % 60;
		// The formatted text and target label go to the callback instead of being set directly
		// here.
		mEditorCallBack.inUiMode(String.format("%02d:%02d",
				timeMinutes, timeSecondsRemaner), mTimeTextView);

	}
	
	public void seekToEnd(){
		mTimePlaySeekBar.setProgress(100);

	}
	
	public void resetAll(){
		mTimeTextView.setText(AudioPlayControl.RESET_TIME);
		mTimePlaySeekBar.setProgress(0);
		forceBtnToPauseState();
	}

	@Override
	public void doneClick() {
		done();
		disconnectToService();
		
	}
	
}
