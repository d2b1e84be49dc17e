package com.lormevio.notate.activity;

import android.content.res.Configuration;

import timber.log.Timber;

/**
 * Keeps the orientation of the last configuration its activity received, and logs each change.
 */
class OrientationObserver implements ConfigListener {
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != mOrientation) {
            Timber.d("orientation %d -> %d", mOrientation, newConfig.orientation);
            mOrientation = newConfig.orientation;
        }
    }
}
