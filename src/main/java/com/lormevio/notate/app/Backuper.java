/*
 * Counts down to an autosave once per second on the main thread and calls the subclass's backup
 * when the countdown runs out, then starts it again. A Timer thread ticks every 1000 ms and posts
 * to a main-looper Handler, so the counter, onTimer and backup all run on the UI thread. saveState
 * and restoreState carry the counter across activity recreation.
 */
package com.lormevio.notate.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class Backuper {
    private static final String KEY_TIMER = "KEY_TIMER";
    private static final int AUTOSAVE_TIME_SEC = 20;
    private static final int AUTOSAVE_PERIOD = 1000;
    /**
     * -1 means never started; restoreState restarts only for other values.
     */
    private int mCounter = -1;
    private Timer mTimer;
    private TextView mGuiTV;

    Handler mHandler;

    public Backuper(Context context, TextView textView) {
	mGuiTV = textView;
	// The main looper puts tick handling on the UI thread, where mGuiTV may be updated.
	mHandler = new Handler(context.getMainLooper());
    }

    public void saveState(Bundle outState){
	outState.putInt(KEY_TIMER, mCounter);
    }

    public void restoreState(Bundle savedInstanceState){
	int counter = savedInstanceState.getInt(KEY_TIMER, -1);
	if(counter != -1){
	    start(counter);
	}
    }

    public abstract void backup();

    public void start() {
	start(0);
    }

    /**
     * Cancels any running timer first, so calling start again restarts the countdown from the
     * given value rather than adding a second timer.
     */
    private void start(int auto_backup_time_sec) {
	if (mTimer != null)
	    mTimer.cancel();

	final Timer timer = new Timer();
	mTimer = timer;
	mCounter = auto_backup_time_sec;

	mTimer.schedule(new TimerTask() {
	    @Override
	    public void run() {
		mHandler.post(new Runnable() {
		    @Override
		    public void run() {
			// A task already posted by a cancelled timer still runs; comparing against the current
			// mTimer makes it do nothing.
			if (timer != mTimer)
			    return;
			// Starting from 0, ticks 1 to 20 show 19 down to 0; on tick 21 the check fails, the
			// counter resets to 0 and backup runs, about 21 seconds after start.
			if (mCounter++ < AUTOSAVE_TIME_SEC) {
			    onTimer(mCounter);
			} else {
			    mCounter = 0;
			    backup();
			}
		    }
		});
	    }
	}, AUTOSAVE_PERIOD, AUTOSAVE_PERIOD);
    }

    /**
     * Setting mTimer to null also makes pending posted ticks return early through the timer check.
     */
    public void stop() {
	if (mTimer != null)
	    mTimer.cancel();
	mTimer = null;
    }

    public void onTimer(int seconds){
	mGuiTV.setText("Autosave " + (AUTOSAVE_TIME_SEC - mCounter));
    }

}
