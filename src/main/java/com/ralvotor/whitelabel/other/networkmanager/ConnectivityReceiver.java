package com.ralvotor.whitelabel.other.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by a video screen for CONNECTIVITY_ACTION; tells the screen (the context it was made
 * with, when it implements one of the listeners) that the connection was lost or is back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkConnected();

        void onNetworkDisconnected();

        /** A connection is there (also at registration, when the system hands over its sticky connectivity state): the popular-news screen fetches then. */
        default void onNetworkAvailable() {
        }
    }

    public interface ConnectivityListener {
        void onConnectionRestored();

        void onConnectionLost();
    }

    private final Context context;

    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) receiverContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        if (context instanceof NetworkChangeListener) {
            if (connected) {
                ((NetworkChangeListener) context).onNetworkConnected();
                ((NetworkChangeListener) context).onNetworkAvailable();
            } else {
                ((NetworkChangeListener) context).onNetworkDisconnected();
            }
        }
        if (context instanceof ConnectivityListener) {
            if (connected) {
                ((ConnectivityListener) context).onConnectionRestored();
            } else {
                ((ConnectivityListener) context).onConnectionLost();
            }
        }
    }
}
