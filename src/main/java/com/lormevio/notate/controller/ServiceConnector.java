/*
 * Connects to AudioService and forwards playback, recording and listener registration to it.
 * onServiceConnected caches the service from the local binder and sets isBound.
 * onServiceDisconnected clears only the flag. Every other method delegates to the cached service.
 */
package com.lormevio.notate.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.lormevio.notate.service.AudioService;
import com.welvotra.media.audioplayer.interfaces.IRecordUpdate;
import com.welvotra.media.audioplayer.interfaces.ProgressUpdater;
import com.welvotra.media.audioplayer.interfaces.StateNotifier;
import com.welvotra.media.audioplayer.interfaces.TimeUpdater;

public class ServiceConnector implements ServiceConnection {
	private AudioService mAudioService;
	private boolean isBound;
	
	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		// The cast only works when the binder is the AudioService.MyLocalBinder returned by a
		// service in the same process; any other binder throws ClassCastException.
		AudioService.MyLocalBinder myLocalBinder = (AudioService.MyLocalBinder) iBinder;
		mAudioService = myLocalBinder.getService();
		isBound = true;
	}

	public void onServiceDisconnected(ComponentName name) {		
		// mAudioService keeps its last value here, so the null-guarded methods below still forward
		// to it after a disconnect.
		isBound = false;
	}
	
	/**
	 * Call this and the next two methods only after onServiceConnected has set mAudioService,
	 * since they call it without a null check.
	 */
	public void setIRecordUpdateCallback(IRecordUpdate iRecordUpdate){
		mAudioService.setRecordUpdate(iRecordUpdate);
	}
	
	
	public void setProgrssUpdater(ProgressUpdater progressUpdater){
		mAudioService.setProgressUpdater(progressUpdater);
	}
	
	public void moveAudioTo(int progress){
		mAudioService.moveAudioTo(progress);
	}
	
	public boolean isBound(){
		return isBound;
	}
	

	public void startPlay(AudioSpan portableAudioSpan, long resetFrom){
		// Before the first connection mAudioService is null, so the call is dropped without error.
		// The same holds for the guarded methods below.
		if (mAudioService!=null) {
			mAudioService.startPlay(portableAudioSpan, resetFrom);}
	}
	public void stopPlayRec(){
		if (mAudioService!=null) {
			mAudioService.stopPlayRec();}
	}

	public void startRecord(AudioSpan portableAudioSpan, long resetFrom){
		if (mAudioService!=null) {
			mAudioService.startRecord(portableAudioSpan, resetFrom);}
	}
	
	public void pause(){
		if (mAudioService!=null) {
			mAudioService.pause();}
	}
	
	public void setTimeUpdater(TimeUpdater timeUpdater){
		if (mAudioService!=null) {
			mAudioService.setTimeUpdater(timeUpdater);}
	}
	
	public void setStateNotifier(StateNotifier stateNotifier){
		if (mAudioService!=null) {
			mAudioService.setStateNotifier(stateNotifier);}
	}
}
