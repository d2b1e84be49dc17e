/*
 * Draws a filled circle as a bullet list marker in place of the span's text. getSize reserves
 * three widths of "#" in the current paint and keeps one width for getWidth. draw paints the
 * circle once, tinted with the first character's FontColorSpan color, and then restores the
 * paint's style and color.
 */
package com.sytevel.richtexteditor.span.list.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import com.sytevel.richtexteditor.span.FontColorSpan;
import com.sytevel.richtexteditor.span.type.CustomSpan;

public class BulletMarkSpan extends ReplacementSpan implements ListMark, CustomSpan {
    /**
     * One "#" width, set by getSize; getWidth returns 0 until the span has been measured.
     */
    private int mWidth;

    // factor number to calculate radius of a circle
    private static final float BULLET_RADIUS_RATIO = 4f;

    @Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        mWidth = (int) paint.measureText("#");
        return 3 * mWidth;
    }

    @Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Spanned sText = (Spanned) text;
        int actualStart = sText.getSpanStart(BulletMarkSpan.this);
        // Skips pieces of the span that start after its real start, so the bullet is drawn only
        // once.
        if (actualStart != start) {
            return;
        }
        // The radius is a quarter of the text size: text size 40 gives radius 10, so the centre
        // sits at x + 40 and bottom - 20.
        int radius = Math.round(paint.getTextSize() / BULLET_RADIUS_RATIO);
        Paint.Style originalStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        int originColor = paint.getColor();
        int color = originColor;
        if (start < text.length()) {
            // Use the font color of the first character, if any
            FontColorSpan[] colorSpans = sText.getSpans(start, start + 1,
                    FontColorSpan.class);
            if (colorSpans != null && colorSpans.length > 0) {
                color = colorSpans[0].getForegroundColor();
            }
        }
        paint.setColor(color);
        canvas.drawCircle(x + radius * BULLET_RADIUS_RATIO, bottom - radius * 2, radius, paint);
        paint.setStyle(originalStyle);
        paint.setColor(originColor);
    }

    @Override
    public int getWidth() {
        return mWidth;
    }
}
