/*
 * Infers whether the soft keyboard is open by comparing the display height with the root view's
 * height on each global layout pass, then runs the optional shown or hidden action. The
 * constructor registers the listener once. With a null root view nothing is registered and the
 * flag stays false. Actions fire on every layout pass, not only on a change, so they must tolerate
 * repeats.
 */
package com.lormevio.notate.handler;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftInputHandler {

    private View mRootView;
    private Runnable mOnKeyboardShownAction;
    private Runnable mOnKeyboardHiddenAction;
    private static final int DEFAULT_HEIGHT_DIFFERENCE = 100;
    private boolean mIsKeyboardShow;

    public SoftInputHandler(View rootView) {
        if (rootView != null) {

            mRootView = rootView;

            final DisplayMetrics dm = mRootView.getResources().getDisplayMetrics();
            // Converts 100 dp to pixels, rounded by adding 0.5 before truncating. At density 2.75
            // this gives 275.5, which truncates to 275.
            final int defaultHeightDiffPx = (int) (DEFAULT_HEIGHT_DIFFERENCE * dm.density + 0.5);
            ViewTreeObserver observer = mRootView.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int screenHeight = dm.heightPixels;
                        int mainRootViewBottom = mRootView.getHeight();

                        // Example: a 2400 px display and a 1500 px root leave 900 px, which is
                        // more than 275, so the keyboard counts as shown.
                        if ((screenHeight - mainRootViewBottom) > defaultHeightDiffPx) {

                            mIsKeyboardShow = true;
                            if (mOnKeyboardShownAction != null) {
                                mOnKeyboardShownAction.run();
                            }
                        } else {
                            mIsKeyboardShow = false;
                            if (mOnKeyboardHiddenAction != null) {
                                mOnKeyboardHiddenAction.run();
                            }
                        }
                    }
                });
            }
        }
    }

    public boolean isKeyboardShow() {
        return mIsKeyboardShow;
    }

    public SoftInputHandler setOnSoftInputShownAction(Runnable action) {
        mOnKeyboardShownAction = action;
        return this;
    }

    public SoftInputHandler setOnSoftInputHiddenAction(Runnable action) {
        mOnKeyboardHiddenAction = action;
        return this;
    }

    /**
     * Overrides the inferred flag only until the next layout pass sets it again.
     */
    public void setKeyboardShow(boolean show) {
        mIsKeyboardShow = show;
    }
}
