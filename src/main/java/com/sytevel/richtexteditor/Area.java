/*
 * Pairs a touch rectangle with a draw rectangle so they move together and their combined
 * horizontal extent can be measured.
 */
package com.sytevel.richtexteditor;

import android.graphics.Rect;

public class Area{
    private Rect mTouchArea;
    private Rect mDrawArea;

    /**
     * Starts with two empty rectangles so offset and getAreaWidth work before any setter is
     * called.
     */
    public Area(){
        init(new Rect(),new Rect());
    }

    public Area(Rect touchArea, Rect drawArea){
        init(touchArea, drawArea);
    }

    private void init(Rect touchArea, Rect drawArea) {
        mTouchArea = touchArea;
        mDrawArea = drawArea;
    }

    public Rect getTouchArea() {
        return mTouchArea;
    }

    public void setTouchArea(Rect touchArea) {
        this.mTouchArea = touchArea;
    }

    public Rect getDrawArea() {
        return mDrawArea;
    }

    public void setDrawArea(Rect drawArea) {
        this.mDrawArea = drawArea;
    }

    public void offset(int dx, int dy){
        mTouchArea.offset(dx, dy);
        mDrawArea.offset(dx,dy);
    }

    /**
     * Width of the horizontal union: draw 10..50 and touch 0..40 give start 0, end 50, width 50.
     */
    public int getAreaWidth(){
        int start = Math.min(mDrawArea.left,mTouchArea.left);
        int end = Math.max(mDrawArea.right,mTouchArea.right);

        return end - start;
    }

}
