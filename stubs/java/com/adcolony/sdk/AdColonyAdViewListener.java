// Stand-in for the AdColony SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: a banner request is not filled.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public abstract void onRequestFilled(AdColonyAdView ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyAdView ad) {
    }
}
