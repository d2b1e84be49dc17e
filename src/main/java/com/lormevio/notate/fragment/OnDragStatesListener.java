/*
 * Callback pair notified when a drag begins and when it ends.
 */
package com.lormevio.notate.fragment;

public interface OnDragStatesListener {
    void onDragStarted();

    void onDragFinished();
}
