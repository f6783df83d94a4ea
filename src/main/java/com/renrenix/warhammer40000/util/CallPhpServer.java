/*
 * Reports whether the device's active network exists and is connected, using the platform's older
 * NetworkInfo API.
 */
package com.renrenix.warhammer40000.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network helpers.
 */
public class CallPhpServer {
    public static String tag = "CallPhpServer";

    /**
     * True when the active network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, as the tests' goOffline arranges, and that case returns
        // false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
