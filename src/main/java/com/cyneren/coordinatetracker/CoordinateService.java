package com.cyneren.coordinatetracker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.coordinatetracker.network.urlbuilder.GeocodeURLBuilder;
import com.cyneren.coordinatetracker.receivers.AddressReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks the device location until the first fix, looks up its address through the reverse
 * geocoding web API (GeocodeURLBuilder) and sends the result as a local broadcast to the
 * receiver given to startTrackAddress.
 */
public final class CoordinateService {
    private static final String TAG = "CoordinateService";

    public static final String ACTION_ADDRESS = "com.cyneren.coordinatetracker.ADDRESS";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LOCATION = "location";
    public static final int RESULT_ADDRESS = 0;
    public static final int RESULT_LOCATION_ERROR = 1;
    public static final int RESULT_NETWORK_ERROR = 2;

    private static final Map<AddressReceiver, Tracker> TRACKERS = new HashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private CoordinateService() {
    }

    public static void startTrackAddress(Activity activity, AddressReceiver receiver, String apiKey) {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        stopTrackAddress(activity, receiver, apiKey);
        IntentFilter filter = new IntentFilter(ACTION_ADDRESS);
        Tracker tracker = new Tracker(context, apiKey);
        filter.addCategory(tracker.mCategory);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        TRACKERS.put(receiver, tracker);
        tracker.start();
    }

    public static void stopTrackAddress(Activity activity, AddressReceiver receiver, String apiKey) {
        Tracker tracker = TRACKERS.remove(receiver);
        if (tracker != null) {
            tracker.stop();
        }
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(receiver);
        }
    }

    private static void send(Context context, int result, String address, Location location) {
        send(context, null, result, address, location);
    }

    private static void send(Context context, String category, int result, String address, Location location) {
        Intent intent = new Intent(ACTION_ADDRESS)
                .putExtra(EXTRA_RESULT, result)
                .putExtra(EXTRA_ADDRESS, address)
                .putExtra(EXTRA_LOCATION, location);
        if (category != null) {
            intent.addCategory(category);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Reads the address of a location; null when the service found none.
     */
    static String lookUpAddress(Location location, String apiKey) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("latlng", String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()));
        params.put("key", apiKey);
        HttpURLConnection connection = (HttpURLConnection) new URL(new GeocodeURLBuilder(params).build()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            JSONArray results = json.optJSONArray("results");
            if (!"OK".equals(json.optString("status")) || results == null || results.length() == 0) {
                return null;
            }
            return results.getJSONObject(0).optString("formatted_address", null);
        } finally {
            connection.disconnect();
        }
    }

    private static final class Tracker implements LocationListener {
        private final Context mContext;
        private final String mApiKey;
        private final LocationManager mLocationManager;
        private final String mCategory = ACTION_ADDRESS + "." + NEXT_ID.incrementAndGet();
        private boolean mStopped;

        Tracker(Context context, String apiKey) {
            mContext = context;
            mApiKey = apiKey;
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        void start() {
            boolean fine = mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarse = mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (mLocationManager == null || !(fine || coarse)) {
                send(mContext, mCategory, RESULT_LOCATION_ERROR, null, null);
                return;
            }
            boolean requested = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if ((fine || LocationManager.NETWORK_PROVIDER.equals(provider)) && mLocationManager.isProviderEnabled(provider)) {
                    mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    requested = true;
                }
            }
            if (!requested) {
                send(mContext, mCategory, RESULT_LOCATION_ERROR, null, null);
            }
        }

        void stop() {
            mStopped = true;
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(final Location location) {
            if (mStopped) {
                return;
            }
            stop();
            new Thread(() -> {
                try {
                    String address = lookUpAddress(location, mApiKey);
                    send(mContext, mCategory, RESULT_ADDRESS, address == null ? "" : address, location);
                } catch (Exception e) {
                    Log.w(TAG, "address lookup failed", e);
                    send(mContext, mCategory, RESULT_NETWORK_ERROR, null, location);
                }
            }, TAG).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
