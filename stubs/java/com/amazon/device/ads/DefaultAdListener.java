// Stand-in for the Amazon ads SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: loads and bids fail with no fill.
package com.amazon.device.ads;

import android.graphics.Rect;

public class DefaultAdListener {
    public void onAdCollapsed(Ad ad) {
    }

    public void onAdDismissed(Ad ad) {
    }

    public void onAdExpanded(Ad ad) {
    }

    public void onAdExpired(Ad ad) {
    }

    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    public void onAdLoaded(Ad ad, AdProperties properties) {
    }

    public void onAdResized(Ad ad, Rect rect) {
    }
}
