package com.cyneren.coordinatetracker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.coordinatetracker.CoordinateService;

/**
 * Receives CoordinateService's local broadcasts and hands them to its listener. After an address
 * it unregisters itself: tracking ends with the first address.
 */
public class AddressReceiver extends BroadcastReceiver {
    private final AddressListenerImpl mListener;

    public AddressReceiver(AddressListenerImpl listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra(CoordinateService.EXTRA_RESULT, CoordinateService.RESULT_LOCATION_ERROR)) {
            case CoordinateService.RESULT_ADDRESS:
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                Location location = intent.getParcelableExtra(CoordinateService.EXTRA_LOCATION);
                mListener.onAddressRetrieved(intent.getStringExtra(CoordinateService.EXTRA_ADDRESS), location);
                break;
            case CoordinateService.RESULT_NETWORK_ERROR:
                mListener.onNetworkError();
                break;
            default:
                mListener.onLocationError();
                break;
        }
    }
}
