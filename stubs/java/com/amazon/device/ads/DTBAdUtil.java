// Stand-in for the Amazon ads SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: loads and bids fail with no fill.
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();
    public static final DTBAdUtil b = INSTANCE;

    /** Builds the Ad Manager request that carries the bid. */
    public AdManagerAdRequest.Builder b(DTBAdResponse response) {
        return createAdManagerAdRequestBuilder(response);
    }

    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        return new AdManagerAdRequest.Builder();
    }
}
