// Stand-in for the AdColony SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: a banner request is not filled.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(new AdColonyZone()));
        return true;
    }
}
