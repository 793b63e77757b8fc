package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screen it was made for (when that screen listens) that the network went away or came
 * back, on each connectivity broadcast.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkLost();

        void onNetworkConnected();

        void onNetworkAvailable();
    }

    private final NetworkChangeListener listener;

    public ConnectivityReceiver(Context context) {
        this.listener = context instanceof NetworkChangeListener ? (NetworkChangeListener) context : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            listener.onNetworkConnected();
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkLost();
        }
    }
}
