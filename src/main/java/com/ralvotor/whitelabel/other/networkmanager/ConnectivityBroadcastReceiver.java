package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION; tells its listener whether the device is online after each
 * change.
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkStateListener {
        void onOnline();

        void onOffline();
    }

    private final NetworkStateListener listener;

    public ConnectivityBroadcastReceiver(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            listener.onOnline();
        } else {
            listener.onOffline();
        }
    }
}
