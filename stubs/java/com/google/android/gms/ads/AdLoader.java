// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener adListener;
    private final String adUnitId;

    AdLoader(Builder builder) { this.adListener = builder.adListener; this.adUnitId = builder.adUnitId; }

    public boolean isLoading() { return false; }

    /** No ad is available: the listener hears no fill. */
    public void loadAd(AdRequest adRequest) {
        com.google.android.gms.ads.internal.AdRequestLog.AD_UNITS.add(adUnitId);
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
        }
    }

    public static class Builder {
        private AdListener adListener;
        private final String adUnitId;

        public Builder(Context context, String adUnitId) { this.adUnitId = adUnitId; }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { return this; }

        public Builder withAdListener(AdListener listener) { this.adListener = listener; return this; }

        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
