/*
 * Returns true when any of the Wi-Fi, mobile, WiMAX or Ethernet network types is connected, and
 * false when no ConnectivityManager is available.
 */
package com.lormevio.notate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtils {

	public static boolean isConnected(Context ctx) {
	    ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return  connectivityManager != null &&
                (isConnectedToNetwork(connectivityManager, ConnectivityManager.TYPE_WIFI)
                || isConnectedToNetwork(connectivityManager, ConnectivityManager.TYPE_MOBILE)
                || isConnectedToNetwork(connectivityManager, ConnectivityManager.TYPE_WIMAX)
                || isConnectedToNetwork(connectivityManager, ConnectivityManager.TYPE_ETHERNET));
    }

    private static boolean isConnectedToNetwork(ConnectivityManager connectivityManager, final int network) {
        // getNetworkInfo returns null for a type the device doesn't support, and that counts as
        // not connected.
        NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(network);
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
