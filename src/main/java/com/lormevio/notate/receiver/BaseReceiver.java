/*
 * Base class for receivers registered with a LocalBroadcastManager. The intent filter is built
 * once by the subclass hook and then reused for every registration. The class also offers an
 * unregister that logs instead of throwing.
 */
package com.lormevio.notate.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import timber.log.Timber;

public abstract class BaseReceiver extends BroadcastReceiver {

    private IntentFilter mIntentFilter;

    public IntentFilter createIntentFilter() {
        // Lazy caching means onCreateIntentFilter runs at most once per instance, so later changes
        // in the subclass are not picked up.
        if (mIntentFilter == null) {
            mIntentFilter = onCreateIntentFilter();
        }
        return mIntentFilter;
    }

    protected abstract IntentFilter onCreateIntentFilter();

    public void register(LocalBroadcastManager localeManager) {
        localeManager.registerReceiver(this, createIntentFilter());
    }

    public void unregister(LocalBroadcastManager localeManager) {
        localeManager.unregisterReceiver(this);
    }

    /**
     * An IllegalArgumentException from unregistering is logged and swallowed, so callers can
     * unregister without tracking registration state.
     */
    public void unregisterSafe(LocalBroadcastManager localeManager) {
        try {
            unregister(localeManager);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "BaseReceiver");
        }
    }
}
