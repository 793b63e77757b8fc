// Stand-in for the Amazon ads SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: loads and bids fail with no fill.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    public void setSizes(DTBAdSize... sizes) {
    }

    /** Sets the sizes. */
    public void G(DTBAdSize... sizes) {
        setSizes(sizes);
    }

    /** Loads the bid. */
    public void u(DTBAdCallback callback) {
        loadAd(callback);
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError("No fill")));
    }
}
