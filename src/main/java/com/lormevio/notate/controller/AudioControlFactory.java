/*
 * Returns a new tablet audio controller for the given context; the fragment manager is not used.
 */
package com.lormevio.notate.controller;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public class AudioControlFactory {
    public AbstractAudioController getAudioControl(Context context, FragmentManager fragmentManager) {
        return new AudioTabletController(context);
    }
}
