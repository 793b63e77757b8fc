package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Loads native ads into a queue for the feeds. No native ad network is on this build, so a load
 * completes at once with an empty queue.
 */
public class NativeAdLoader {
    public interface AdsLoadedListener {
        void onAdsLoaded(Queue queue);
    }

    private final Queue loadedAds = new LinkedList();
    private boolean loading;

    public void initialize() {
    }

    public void load(Context context, int count, AdsLoadedListener listener, boolean a, boolean b) {
        loadAds(context, count, listener, a, b);
    }

    public void loadNativeAds(Context context, int count, AdsLoadedListener listener, boolean a, boolean b) {
        loadAds(context, count, listener, a, b);
    }

    public void loadAds(Context context, int count, AdsLoadedListener listener, boolean a, boolean b) {
        loading = false;
        if (listener != null) {
            listener.onAdsLoaded(loadedAds);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isBusy() {
        return loading;
    }

    public Collection getLoadedAds() {
        return loadedAds;
    }
}
