// Stand-in for the Meta Audience Network SDK (the served versions predate the load-config API the app
// calls): only the members the app calls. It serves no ads: a banner load reports no fill.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
