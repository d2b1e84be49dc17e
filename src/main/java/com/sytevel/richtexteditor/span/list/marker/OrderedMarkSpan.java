/*
 * Draws a list number such as "3. " in place of the span's text. setGroupNumber formats the text
 * once, and getSize measures it with the given paint and keeps the width for getWidth. draw
 * renders the number on the baseline, using the color and typeface of the first covered character
 * when present, and then restores the paint.
 */
package com.sytevel.richtexteditor.span.list.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import com.sytevel.richtexteditor.span.CustomTypefaceSpan;
import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.span.type.CustomSpan;

public class OrderedMarkSpan extends ReplacementSpan implements ListMark, CustomSpan {
	/**
	 * Group number 12 becomes "12. ", trailing space included.
	 */
	private static final String NUMBER_TEMPLATE = "%d. ";
	private String mNumberText;
	private int mGroupNumber;
	/**
	 * Holds the last measured width; setGroupNumber does not change it, only the next getSize
	 * does.
	 */
	private int mWidth;

	public OrderedMarkSpan(int groupNumber) {
		setGroupNumber(groupNumber);
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		mWidth = (int) paint.measureText(mNumberText);
		return mWidth;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

		int originColor = paint.getColor();
		int color = originColor;
		// Use the font color of the first character, if any

		if (start < text.length()) {
			FontColorSpan[] colorSpans = ((Spanned) text).getSpans(start,
					start + 1, FontColorSpan.class);
			if (colorSpans != null && colorSpans.length > 0) {
				color = colorSpans[0].getForegroundColor();
			}
		}
		paint.setColor(color);

		Typeface typeface = paint.getTypeface();
		Typeface customTypeface = typeface;
		// Use the typeface of the first character, if any

		if (start < text.length()) {
			CustomTypefaceSpan[] typefaceSpans = ((Spanned) text).getSpans(
					start, start + 1, CustomTypefaceSpan.class);
			if (typefaceSpans != null && typefaceSpans.length > 0) {
				customTypeface = typefaceSpans[0].getTypeface();
			}
		}
		paint.setTypeface(customTypeface);
		// y is the baseline, so the digits sit on the line like normal text.
		canvas.drawText(mNumberText, x, y, paint);
		paint.setColor(originColor);
		paint.setTypeface(typeface);
	}

	public void setGroupNumber(int groupNumber) {
		mGroupNumber = groupNumber;
		mNumberText = String.format(NUMBER_TEMPLATE, groupNumber);
	}
	
	public int getGroupNumber() {
		return mGroupNumber;
	}

	public int getWidth() {
		return mWidth;
	}
}
