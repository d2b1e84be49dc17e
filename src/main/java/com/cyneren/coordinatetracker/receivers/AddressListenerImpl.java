package com.cyneren.coordinatetracker.receivers;

import android.location.Location;
import android.util.Log;

/**
 * Results of address tracking. The methods only log; subclasses override the ones they need.
 */
public class AddressListenerImpl {
    private static final String TAG = "AddressListener";

    public void onAddressRetrieved(String address, Location coordinates) {
        Log.d(TAG, "address: " + address);
    }

    /**
     * No location could be had: no permission, no enabled provider.
     */
    public void onLocationError() {
        Log.d(TAG, "location error");
    }

    /**
     * The address lookup for a location failed.
     */
    public void onNetworkError() {
        Log.d(TAG, "network error");
    }
}
