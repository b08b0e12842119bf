/*
 * Reports whether the device has an available, connected network by asking the connectivity
 * service for the active network. getInstance returns one shared instance and also stores the
 * given context in a static field, while isOnline uses the context passed to it.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionStatus {

    private static ConnectionStatus instance = new ConnectionStatus();
    static Context context;
    ConnectivityManager connectivityManager;
    boolean online = false;

    public static ConnectionStatus getInstance(Context ctx) {

        context = ctx;
        return instance;

    }

    public Boolean isOnline(Context context) {

        try {

            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            online = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();

        } catch (Exception e) {

            // keep the last known state

        }

        // When the lookup throws, this returns the value stored by the last successful call, or
        // false if none has succeeded.
        return online;

    }

}
