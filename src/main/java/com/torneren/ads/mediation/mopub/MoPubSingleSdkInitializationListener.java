/*
 * Lazily created singleton that can be handed over as one SdkInitializationListener and forwards
 * onInitializationFinished to each registered listener in the order it was added. Adding a
 * listener that is already present (judged by equals) does nothing, and removing an absent one is
 * ignored.
 */
package com.torneren.ads.mediation.mopub;

import com.mopub.common.SdkInitializationListener;

import java.util.ArrayList;
import java.util.List;

public class MoPubSingleSdkInitializationListener implements SdkInitializationListener {
    private static MoPubSingleSdkInitializationListener instance;
    private List<SdkInitializationListener> listeners = new ArrayList();
    
    private MoPubSingleSdkInitializationListener() {
    }
    
    public static MoPubSingleSdkInitializationListener getInstance() {
        if (instance == null) {
            instance = new MoPubSingleSdkInitializationListener();
        }
        return instance;
    }
    
    public void addListener(SdkInitializationListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }
    
    @Override
    public void onInitializationFinished() {
        // Listeners stay registered after being notified, so a later finish callback reaches them
        // again.
        for (SdkInitializationListener listener : this.listeners) {
            listener.onInitializationFinished();
        }
    }
    
    public void removeListener(SdkInitializationListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }
}
