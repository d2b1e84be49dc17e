/*
 * Outlines the text it covers with a blue stroked rectangle that spans the full line height.
 * getSize measures the covered text, so the span keeps its natural width, and getWidth reports 0
 * whatever that width is.
 */
package com.sytevel.richtexteditor.span.list.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class FrameSpan extends ReplacementSpan implements ListMark {
	private int mWidth;
	private final Paint mPaint = new Paint();

	public FrameSpan() {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFF0000FF);
		mPaint.setAntiAlias(true);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		mWidth = (int) paint.measureText(text, start, end);
		return mWidth;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
			int y, int bottom, Paint paint) {
		canvas.drawRect(x, top,  x + mWidth,
				bottom, mPaint);
	}
	
	@Override
	public int getWidth() {
		return 0;
	}

}
