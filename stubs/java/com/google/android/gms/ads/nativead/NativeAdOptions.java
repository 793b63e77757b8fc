// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    NativeAdOptions() {}

    public static final class Builder {
        public Builder setReturnUrlsForImageAssets(boolean value) { return this; }

        public Builder setRequestMultipleImages(boolean value) { return this; }

        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
