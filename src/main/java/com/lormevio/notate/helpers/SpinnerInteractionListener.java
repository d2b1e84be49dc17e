/*
 * Forwards spinner selections to a Kotlin callback only when a touch came before them, so
 * selections set from code are ignored. The same instance must be registered as both the touch
 * listener and the item-selected listener of one spinner.
 */
package com.lormevio.notate.helpers;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener 
{
	boolean userSelect = false;
	private Function1<Integer, Unit> mFunc;

	public SpinnerInteractionListener(Function1<Integer, Unit> func) {
		mFunc = func;
	}
	
	@Override 
	public boolean onTouch(View v, MotionEvent event) {
		userSelect = true;
		// Returning false leaves the touch unconsumed, so the spinner still opens normally.
		return false;
	}

	@Override 
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
	{
     	if (userSelect)
		{
			try {
				mFunc.invoke(pos);
			} catch (Exception e) {
				Log.e("SpinnerInteractionListener", "Selection callback failed", e);
			}
			userSelect = false;
		}
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {}
	
}
