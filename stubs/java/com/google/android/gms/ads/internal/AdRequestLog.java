// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in helper: the ad units the app asked to load, oldest first, as a stub server logs its requests. */
public final class AdRequestLog {
    private AdRequestLog() {}

    public static final List<String> AD_UNITS = new CopyOnWriteArrayList<>();
}
