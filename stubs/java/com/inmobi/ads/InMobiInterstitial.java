// Stand-in for the InMobi SDK (the served version predates the API the app calls): only the members
// the app calls, under the names the app calls them by. It serves no ads: a load reports no fill.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(this,
                new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL)));
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
