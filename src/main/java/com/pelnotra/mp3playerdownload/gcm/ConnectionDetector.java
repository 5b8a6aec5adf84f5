/*
 * Reports whether the device has an active network that is currently connected.
 */
package com.pelnotra.mp3playerdownload.gcm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network at all, such as in airplane mode, also gives false.
        return info != null && info.isConnected();
    }
}
