package com.torneren.ads.mediation.adbanner;

/**
 * App publisher interface to receive notifications for Banner ads
 */
public interface BannerListener {
    /**
     * Called after a whole pass over all providers has failed, or when no provider is configured.
     */
    void onBannerFailedToLoad();
    /**
     * Called for each single provider that fails to load, with its name.
     */
    void onBannerFailedToLoadProvider(String provider);
    void onBannerLoad();
    void onBannerClicked();
}
