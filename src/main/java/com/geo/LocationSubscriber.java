package com.geo;

import android.location.Location;

/**
 * Waits for the device location and the address found for it.
 */
public interface LocationSubscriber {

    void onLocation(String address, Location location);
}
