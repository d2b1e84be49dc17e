/*
 * Renders a checkbox image for a checklist item and toggles it on tap. Each draw recomputes where
 * the image sits and a wider touch rectangle around it, and keeps both in an Area. onClick tests
 * the event against that touch rectangle, flips the state, swaps the bitmap through changeState
 * and passes the new state to the linked CheckListSpan. Listeners get saveState before the bitmap
 * swap and onChecked after it. The reserved width is a pixel value computed once from
 * CLICK_AREA_WIDTH_PX and shared by every instance.
 */
package com.sytevel.richtexteditor.span.list.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;

import com.sytevel.richtexteditor.Area;
import com.sytevel.richtexteditor.span.IReadOnlyMode;
import com.sytevel.richtexteditor.span.list.CheckListSpan;
import com.sytevel.richtexteditor.span.type.CustomSpan;
import com.sytevel.richtexteditor.span.type.GestureSpan;
import com.sytevel.richtexteditor.util.DeviceDataUtil;

import timber.log.Timber;

public class CheckMarkSpan extends ImageSpan implements ListMark, GestureSpan, CustomSpan,
        IReadOnlyMode {

	private static final int CLICK_AREA_WIDTH_PX = 45;

	/**
	 * Static cache filled by the first init; 0 means it has not been computed yet.
	 */
	private static int CLICK_AREA_WIDTH_DP = 0;

	private Area mCheckboxArea;
	private BitmapDrawable mDrawable;
	private boolean mChecked = false;
	private boolean mIsReadOnlyMode = false;
	private OnCheckedStateChangedListener mOnCheckedStateChangedListener;
	private CheckListSpan mCheckListSpan;
	private Context mContext;

	private static final int DEFAULT_CHECKED_RESOURCE = android.R.drawable.checkbox_on_background;
	private static final int DEFAULT_UNCHECKED_RESOURCE = android.R.drawable.checkbox_off_background;

	public CheckMarkSpan(Context context) {
		super(context, DEFAULT_UNCHECKED_RESOURCE);
		mContext = context;
		init(context);
	}

	public CheckMarkSpan(Context context, boolean isChecked) {
		super(context, isChecked ? DEFAULT_CHECKED_RESOURCE : DEFAULT_UNCHECKED_RESOURCE);
		mChecked = isChecked;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mCheckboxArea = new Area();
		// The cast requires the drawable resources to be bitmaps, and the bounds are set to the
		// intrinsic size.
		mDrawable = (BitmapDrawable) getDrawable();
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
		// Measure clickable area and cache it
		if (CLICK_AREA_WIDTH_DP == 0) {
			// Get actual width with current device
			CLICK_AREA_WIDTH_DP = (int) DeviceDataUtil.calculateDpiToPx(mContext,
					CLICK_AREA_WIDTH_PX);
		}
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		// Puts the whole image above the baseline, so the line is at least as tall as the
		// checkbox.
		if (fm != null) {
			fm.ascent = -mDrawable.getIntrinsicHeight();
			fm.descent = 0;
			fm.top = fm.ascent;
			fm.bottom = 0;
		}
		// The span's advance is the cached click width, not the image width.
		return CLICK_AREA_WIDTH_DP;
	}

	public int getWidth() {
		return CLICK_AREA_WIDTH_DP;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
			int y, int bottom, Paint paint) {
		// The areas are refreshed on every draw, so touch tests use the position from the latest
		// layout.
		updateArea((int)x, top, bottom);
		canvas.drawBitmap(mDrawable.getBitmap(), null, mCheckboxArea.getDrawArea(), null);
	}

	private void updateArea(int drawStart, int top, int bottom) {
		// The draw area must be set first, because updateClickArea derives the touch area from it.
		updateDrawArea(drawStart, bottom);
		updateClickArea(top);
	}

	/**
	 * Update the area in which this checkbox is drawn
	 * 
	 * @param drawStart
	 * @param bottom
	 */
	private void updateDrawArea(int drawStart, int bottom) {
		// Shift the image right by three quarters of the spare width
		int offset = (CLICK_AREA_WIDTH_DP - mDrawable.getIntrinsicWidth()) * 3 / 4;
		// Example: a click width of 120 and an image width of 32 give an offset of (120 - 32) * 3
		// / 4 = 66, so the image spans x + 66 to x + 98 and rests on the line bottom.
		Rect drawArea = new Rect();
		drawArea.left = drawStart + offset;
		drawArea.bottom = bottom;
		drawArea.right = drawArea.left + mDrawable.getIntrinsicWidth();
		drawArea.top = bottom - mDrawable.getIntrinsicHeight();
		mCheckboxArea.setDrawArea(drawArea);
	}

	private void updateClickArea(int top) {
		Rect drawArea = mCheckboxArea.getDrawArea();
		// With the example widths the difference is 88, so the touch rectangle reaches 44 left and
		// 44 right of the image, 120 in total. A difference of zero or less keeps the touch area
		// equal to the image.
		int widthDiff = CLICK_AREA_WIDTH_DP - drawArea.width();
		if (widthDiff > 0) {
			// Touch area spans from the line top to the image bottom and is
			// widened evenly on both sides of the image
			Rect touchArea = new Rect();
			touchArea.left = drawArea.left - widthDiff / 2;
			touchArea.top = top;
			touchArea.bottom = drawArea.bottom;
			touchArea.right = drawArea.right + widthDiff / 2;
			mCheckboxArea.setTouchArea(touchArea);
		} else {
			Rect touchArea = new Rect(drawArea);
			mCheckboxArea.setTouchArea(touchArea);
		}
	}

	/**
	 * Returns the touch rectangle rather than the drawn one, so gesture hit tests use the larger
	 * area.
	 */
	@Override
	public Rect getDrawArea() {
		return mCheckboxArea.getTouchArea();
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Do nothing
	}

	@Override
	public boolean onClick(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		// A tap outside the touch area, or any tap in read-only mode, returns false and leaves the
		// state unchanged.
		if (getDrawArea().contains(x, y) && !isReadOnlyMode()) {
			Timber.d("Proceed mark clicked");
			mChecked = !mChecked;
			changeState(mChecked);
			// setCheckListSpan must have been called before a tap toggles the box.
			mCheckListSpan.setChecked(mChecked);
			return true;
		}
		return false;
	}

	/**
	 * Change state of the checkbox and notify external listener
	 * @param checked
	 */
	@SuppressWarnings("deprecation")
	private void changeState(boolean checked) {
		if (mOnCheckedStateChangedListener != null) {
			mOnCheckedStateChangedListener.saveState(this);
		}
		// Loads a new drawable each time. draw uses mDrawable's bitmap, so the change shows on the
		// next redraw.
		int resId = checked ? DEFAULT_CHECKED_RESOURCE : DEFAULT_UNCHECKED_RESOURCE;
		mDrawable = (BitmapDrawable) mContext.getResources().getDrawable(resId);
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
		
		if (mOnCheckedStateChangedListener != null) {
			mOnCheckedStateChangedListener.onChecked(this);
		}
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	public void setOnCheckedStateChangedListener(
			OnCheckedStateChangedListener onCheckedStateChangedListener) {
		mOnCheckedStateChangedListener = onCheckedStateChangedListener;
	}

	public boolean isChecked() {
		return mChecked;
	}

	/**
	 * Unlike onClick, this does not update the linked CheckListSpan.
	 */
	public void setChecked(boolean isChecked) {
		mChecked = isChecked;
		changeState(isChecked);
	}

	public void setCheckListSpan(CheckListSpan checkListSpan) {
		mCheckListSpan = checkListSpan;
	}

	@Override
	public void setReadOnlyMode(boolean readOnlyMode) {
		mIsReadOnlyMode = readOnlyMode;
	}

	@Override
	public boolean isReadOnlyMode() {
		return mIsReadOnlyMode;
	}
}
