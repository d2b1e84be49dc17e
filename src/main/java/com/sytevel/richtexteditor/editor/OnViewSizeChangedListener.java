/*
 * Callback that receives a view's new width and height along with the previous ones.
 */
package com.sytevel.richtexteditor.editor;

public interface OnViewSizeChangedListener {
    void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
