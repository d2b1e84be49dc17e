/*
 * Forwards tap and long-press gestures to every GestureSpan in a piece of text. setSpanned must be
 * called first to collect the spans; after that, single taps and long presses are passed to each
 * span, and all other gestures are ignored by returning false.
 */
package com.sytevel.richtexteditor.editor;

import android.text.Spanned;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sytevel.richtexteditor.span.type.GestureSpan;

public class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
	
	private GestureSpan[] mGestureSpanList;
	
	public void setSpanned(Spanned spanned) {
		// Takes a snapshot of the spans; spans added to the text later are not seen until
		// setSpanned is called again.
		mGestureSpanList = spanned.getSpans(0, spanned.length(), GestureSpan.class);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean retVal = false;
		
		for (GestureSpan span : mGestureSpanList) {
			// Every span receives the tap, even after an earlier one has handled it; the result is
			// true if any span returned true.
			retVal |= span.onClick(e);
		}
				
		return retVal;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {				
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Every collected span is notified, whatever its position in the text.
		for (GestureSpan span : mGestureSpanList) {
			span.onLongPress(e);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

}
