/*
 * Callback for scroll offset changes of an ObservableScrollView.
 */
package com.lormevio.notate.view;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
