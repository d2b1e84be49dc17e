/*
 * Holds resource ids for the pin icon, the image and audio close icons and the border color, plus
 * maximum attachment width and height. Every field is set once in the constructor and afterwards
 * only read through getters.
 */
package com.sytevel.richtexteditor;

public class AttachmentProperties {

    private int mPinResource;
    private int mCloseImgIconResource;
    private int mCloseAudioIconResource;
    private int mBorderColorRes;
    private int mMaxHeight;
    private int mMaxWidth;

    /**
     * Parameters take maxWidth before maxHeight, so callers pass width fifth and height sixth.
     */
    public AttachmentProperties(int pinResource, int closeImgIconResource, int closeAudioIconResource, int borderColorRes, int maxWidth, int maxHeight) {
        mPinResource = pinResource;
        mCloseImgIconResource = closeImgIconResource;
        mCloseAudioIconResource = closeAudioIconResource;
        mBorderColorRes = borderColorRes;
        mMaxHeight = maxHeight;
        mMaxWidth = maxWidth;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public int getPinResource() {
        return mPinResource;
    }

    public int getCloseImgIconResource() {
        return mCloseImgIconResource;
    }

    public int getCloseAudioIconResource() {
        return mCloseAudioIconResource;
    }

    public int getBorderColorRes() {
        return mBorderColorRes;
    }
}
