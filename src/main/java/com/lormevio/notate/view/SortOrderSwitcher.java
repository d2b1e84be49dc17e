/*
 * Draws a sort-direction toggle as three horizontal bars and flips it between ascending and
 * descending on each click. A ValueAnimator from 0 to 1 feeds animatedFraction, and onDraw
 * shortens the top bar as it nears 1 (ASC) and the bottom bar as it nears 0 (DESC). Clicks animate
 * and notify the listener; setOrderDirection changes the bars without either.
 */
package com.lormevio.notate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.notate.R;
import com.lormevio.notate.model.SortDirection;

public class SortOrderSwitcher extends View implements android.view.View.OnClickListener {
    /**
     * Share of the clip width and height trimmed from each side before the bars are laid out.
     */
    private static final float offset = 0.2F;
    /**
     * Share of a row's height left empty above and below its bar.
     */
    private static final float lineHeight = 0.3F;
    private SortDirection sortDirection;
    private int rowHeight;
    private int rowWidth;
    /**
     * 0 draws the DESC layout and 1 the ASC layout.
     */
    private float animatedFraction;
    private Paint normalPaint, disabledPaint;
    private OnChangeListener changeListener;
    private ValueAnimator animation;
    private Rect rect;
    private Rect rowRect;
    private Rect offsetRect;

    public SortOrderSwitcher(Context context) {
        super(context);
        sortDirection = SortDirection.DESC;
        changeListener = null;
        animation = ValueAnimator.ofFloat(0, 1);
        rect = new Rect();
        rowRect = new Rect();
        offsetRect = new Rect();
        // init uses animation, so it must be created first.
        init();
    }

    public SortOrderSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        sortDirection = SortDirection.DESC;
        changeListener = null;
        animation = ValueAnimator.ofFloat(0, 1);
        rect = new Rect();
        rowRect = new Rect();
        offsetRect = new Rect();
        init();
    }

    public SortOrderSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sortDirection = SortDirection.DESC;
        changeListener = null;
        animation = ValueAnimator.ofFloat(0, 1);
        rect = new Rect();
        rowRect = new Rect();
        offsetRect = new Rect();
        init();
    }

    public void init() {
        normalPaint = new Paint();
        normalPaint.setColor(getContext().getResources().getColor(R.color.notateapptheme_color));

        disabledPaint = new Paint();
        disabledPaint.setColor(getContext().getResources().getColor(R.color.disabling_gray));


        // Runs before the update listener exists, so the DESC picture relies on animatedFraction's
        // default of 0.
        setOrderImage(false);

        setOnClickListener(this);

        animation.addUpdateListener(animation -> {
            animatedFraction = animation.getAnimatedFraction();
            invalidate();
        });
    }

    /**
     * start() runs toward 1 for ASC and reverse() toward 0 for DESC; with animate false, end()
     * jumps straight to that final value.
     */
    public void setOrderImage(boolean animate) {
        switch (sortDirection) {
            case ASC: {
                animation.start();
                if (!animate) {
                    animation.end();
                }
                invalidate();
                break;
            }
            case DESC: {
                animation.reverse();
                if (!animate) {
                    animation.end();
                }
                invalidate();
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.getClipBounds(rect);
        if (!rect.equals(offsetRect)) {
            // Example: a 100 by 100 clip gives px = py = 20, an inset area from 20 to 80,
            // rowHeight 20 and rowWidth 60.
            int px = (int) (rect.width() * offset);
            int py = (int) (rect.height() * offset);

            offsetRect.set(rect.left + px, rect.top + py, rect.right - px, rect.bottom - py);
            rowHeight = offsetRect.height() / 3;
            rowWidth = offsetRect.width();
        }

        // three bars; the first and last shrink/grow with the animation
        for (int i = 0; i < 3; i++) {
            // width is the amount cut from the bar's right edge; the middle bar keeps two thirds,
            // 40 of 60.
            int width = rowWidth / 3;

            switch (i) {
                case 0: {
                    // At fraction 1, (int)(60 * 0.66) = 39 is cut, leaving 21; at fraction 0 the
                    // top bar is full width.
                    width = (int) (rowWidth * 0.66F * animatedFraction);
                    break;
                }
                case 2: {
                    width = (int) (rowWidth * 0.66F * (1.0F - animatedFraction));
                    break;
                }
            }

            // With rowHeight 20, 30 percent is trimmed top and bottom, so row 0's bar spans 6 to
            // 14 below the inset top.
            rowRect.set(
                    offsetRect.left,
                    (int) (offsetRect.top + rowHeight * i + rowHeight * lineHeight),
                    offsetRect.right - width,
                    (int) (offsetRect.top + rowHeight * i + rowHeight - rowHeight * lineHeight));

            // A disabled state, set for example by SortView.setEnabled, switches to the gray
            // paint.
            canvas.drawRect(rowRect, isEnabled() ? normalPaint : disabledPaint);
        }
    }

    public SortDirection getSortDirection() {
        return sortDirection;
    }

    @Override
    public void onClick(View view) {
        sortDirection = sortDirection == SortDirection.ASC ? SortDirection.DESC : SortDirection.ASC;

        setOrderImage(true);

        // Notified after the animation has started, with the new direction.
        if (changeListener != null) {
            changeListener.onChange(sortDirection);
        }

    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Changes the bars with no animation and no listener call.
     */
    public void setOrderDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
        setOrderImage(false);
    }

    public interface OnChangeListener {
        void onChange(SortDirection sortDirection);
    }


}
