/*
 * Connection-error dialog built from a custom layout with no title, forwarding both button clicks
 * to the hosting activity. onAttach requires the activity to implement TwoBtnDialogListener, and a
 * ClassCastException propagates otherwise. Between detach and the next attach, the clicks go to a
 * do-nothing listener instead.
 */
package com.lormevio.notate.app.dialog;

import android.app.Activity;

import com.lormevio.notate.R;

public class ConnectionErrorDialog extends CustomViewDialog {

    /**
     * No-op listener so late clicks after detach don't reach a released activity.
     */
    private final TwoBtnDialogListener DUMMY_CALLBACKS = createDummyCallback();

    protected TwoBtnDialogListener mCallbacks = DUMMY_CALLBACKS;

    public ConnectionErrorDialog() {
        super(R.layout.dialog_connection_error);
        setStyle(STYLE_NO_TITLE, 0);
    }

    private TwoBtnDialogListener createDummyCallback() {
        return new TwoBtnDialogListener() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegativeClick() {
            }
        };
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (TwoBtnDialogListener)activity;
        } catch (final ClassCastException e) {
            throw e;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = DUMMY_CALLBACKS;
    }

    @Override
    protected void onPositiveClick() {
        mCallbacks.onPositiveClick();
    }

    @Override
    protected void onNegativeClick() {
        // The base negative handling runs before the activity hears of the click.
        super.onNegativeClick();
        mCallbacks.onNegativeClick();
    }
}
