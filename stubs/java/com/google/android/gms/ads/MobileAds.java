// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean muted;

    public static void initialize(Context context) {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new com.google.android.gms.ads.initialization.InitializationStatus());
    }

    public static void setAppMuted(boolean muted) { MobileAds.muted = muted; }

    public static void setAppVolume(float volume) {}

    public static VersionInfo getVersion() { return new VersionInfo(0, 0, 0); }
}
