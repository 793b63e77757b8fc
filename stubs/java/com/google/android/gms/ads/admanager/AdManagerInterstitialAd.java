// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.internal.FullScreenLoads;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest, AdManagerInterstitialAdLoadCallback callback) {
        com.google.android.gms.ads.internal.AdRequestLog.AD_UNITS.add(adUnitId);
        FullScreenLoads.noFill(callback);
    }
}
