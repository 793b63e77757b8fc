package com.torneren.ads.rtb;

/**
 * Load and click callbacks of an RTB banner.
 */
public interface BannerAdEventListener {
    void onAdClicked();

    void onAdFailedToLoad(String errorMsg);

    void onAdLoad(int adsSize, Ad.Ext ext);
}
