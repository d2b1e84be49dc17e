/*
 * An image button that fires its action once on a tap and repeatedly while held. A long press
 * calls the action with true, then starts a Timer that calls it with false every 200 ms on the
 * timer's thread. Releasing or cancelling the touch stops the timer.
 */
package com.lormevio.notate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class CustomLongPresButton extends ImageView {

	/**
	 * Non-null only while repeats are running. The null check in the long-click listener stops a
	 * second timer from starting.
	 */
	private Timer timer;

	private IActionCallback mActionCallback;

	public CustomLongPresButton(final Context context) {
		super(context);
		initListeners();
	}

	public CustomLongPresButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public CustomLongPresButton(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	private void initListeners() {

		timer = null;
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				if (mActionCallback != null)
					mActionCallback.action(true);
			}

		});

		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				if (mActionCallback != null && timer == null) {
					mActionCallback.action(true);
					timer = new Timer();
					timer.schedule(new UseAction(), 200, 200);
				}

				return true;
			}

		});

		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// A release or a cancelled gesture stops the repeats. The lock makes any running
				// callback finish before the timer is dropped.
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					synchronized (CustomLongPresButton.this) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
				}
				// Returns false so the click and long-click listeners still get the gesture.
				return false;
			}
		});

	}

	public void setActionCallback(final IActionCallback actionCallback) {
		mActionCallback = actionCallback;
	}

	/**
	 * Repeats the action while the button is held. Runs on the timer's own
	 * thread, every 200 ms at the earliest.
	 */
	class UseAction extends TimerTask {

		@Override
		public void run() {
			synchronized (CustomLongPresButton.this) {
				if (mActionCallback != null) {
					mActionCallback.action(false);
				}
			}
		}
	}

	public interface IActionCallback {

		/**
		 * Receives true for a tap and for the first call of a long press, and false for each
		 * repeat, which runs off the UI thread.
		 */
		void action(boolean longPressed);

		int getTextSize();
	}

}
