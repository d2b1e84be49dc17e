/*
 * Headless controller that asks the coordinate service for the device's address and passes each
 * retrieved address and location to the host activity. Tracking starts in onStart and stops after
 * an address arrives or in onStop. startLocation restarts it on demand. mDoNotStopped tells
 * startLocation and onStop whether tracking is currently running.
 */
package com.lormevio.notate.controller;

import android.location.Location;
import android.os.Bundle;

import com.fenrobex.ews.networking.base64.Base64;
import com.cyneren.coordinatetracker.CoordinateService;
import com.cyneren.coordinatetracker.receivers.AddressListenerImpl;
import com.cyneren.coordinatetracker.receivers.AddressReceiver;
import com.lormevio.notate.R;
import com.lormevio.notate.util.InternetUtils;

public class GeolocationController extends BaseController<GeolocationController.Callbacks> {
    private AddressReceiver mAddressReceiver;
    /**
     * True from onStart or startLocation until tracking is stopped after an address.
     */
    private boolean mDoNotStopped;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddressListenerImpl listener = new AddressListenerImpl() {
            @Override
            public void onAddressRetrieved(String address, Location coordinates) {
                // After an address is delivered, the flag is cleared and tracking stops, so one
                // start yields one address. startLocation can then request another.
                super.onAddressRetrieved(address, coordinates);
                mCallbacks.onAddressRetrieved(address, coordinates);
                mDoNotStopped = false;
                CoordinateService.stopTrackAddress(getActivity(), mAddressReceiver, getGoogleCloudApiKey());
            }

            @Override
            public void onLocationError() {
                super.onLocationError();
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                // The network message is shown only when a connection is reported present.
                if (InternetUtils.isConnected(getContext())) {
                    showMessage(R.string.location_unavailable_network);
                }
            }
        };
        mAddressReceiver = new AddressReceiver(listener);

    }

    @Override
    public void onStart() {
        super.onStart();
        CoordinateService.startTrackAddress(getActivity(), mAddressReceiver, getGoogleCloudApiKey());
        mDoNotStopped = true;
    }

    public void startLocation() {
        // Tracking starts here only when it is not already running, which avoids a second start.
        if (!mDoNotStopped) {
            CoordinateService.startTrackAddress(getActivity(), mAddressReceiver, getGoogleCloudApiKey());
            mDoNotStopped = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDoNotStopped) {
            CoordinateService.stopTrackAddress(getActivity(), mAddressReceiver, getGoogleCloudApiKey());
        }

    }

    private String getGoogleCloudApiKey() {
        // Decodes a Base64 constant with default flags and builds the string with the platform
        // default charset. The same value is passed to every start and stop call.
        byte[] data = Base64.decode("QUl6YVN5QUY2bzMwUnFCcU14Y3Nxc3JjQXlGQ3J4M0lPNGxKN2U0", 0);
        return new String(data);
    }

    @Override
    protected Callbacks createDummyCallback() {
        return new Callbacks() {

            @Override
            public void onAddressRetrieved(String address, Location coordinates) {
            }
        };
    }

    public interface Callbacks {
        public void onAddressRetrieved(String address, Location coordinates);
    }

}
