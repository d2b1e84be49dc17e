/*
 * A ScrollView whose scrolling can be switched off and which reports size changes and scroll ends
 * to optional listeners. When scrolling is disabled, it never intercepts touches and refuses the
 * down event. Children therefore keep their touches, and the scroll view does not start a drag of
 * its own.
 */
package com.sytevel.richtexteditor.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Override ScrollView, to access function of onScrollToEnd
 */
public class CustomScrollView extends ScrollView {

    private boolean mScrollable = true;

    private OnViewSizeChangedListener mSizeChangedListener;

    private OnScrollToEndListener mOnScrollToEndListener;



    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignore the down event if scrolling is disabled.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mScrollable) {
            // A down event reaches ScrollView only while scrolling is enabled. Returning false for
            // a disabled down tells the framework that this view does not want the rest of that
            // gesture. Move and up events still pass through.
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // scrolling is disabled.
        if (!mScrollable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener listener) {
        mSizeChangedListener = listener;
    }

    public OnViewSizeChangedListener getSizeChangedListener() {
        return mSizeChangedListener;
    }

    public void setmOnScrollToEndListener(OnScrollToEndListener mOnScrollToEndListener) {
        this.mOnScrollToEndListener = mOnScrollToEndListener;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangedListener != null) {
            // The listener receives the old height, old width, new width and new height, in that
            // order.
            mSizeChangedListener.onViewSizeChanged(oldh, oldw, w, h);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnScrollToEndListener != null) {
            // The last child is measured, and diff is how far its bottom lies below the visible
            // bottom edge. For example, a child bottom of 2000 with a height of 800 and a scrollY
            // of 1200 gives a diff of 0.
            View view = getChildAt(getChildCount() - 1);
            int diff = (view.getBottom() - (getHeight() + getScrollY()));// Calculate the scroll diff
            // The listener fires at the bottom, when diff is 0, and also whenever the view sits at
            // the top.
            if (diff == 0 || getScrollY() == 0) {
                mOnScrollToEndListener.onScrollToEnd();
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);

    }
}
