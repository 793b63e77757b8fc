/*
 * Callbacks the manager uses to report load, show, click, close and reward events. Only
 * displayInterstitial reads onInterstitialFailedToShow's result, where true (or no listener)
 * allows the reserved-provider fallback.
 */
package com.torneren.ads.mediation.interstitialads;

/**
 * Callback interface to get callback from provider about the interstitial state.
 */
public interface InterstitialListener {
    void onFirstInterstitialLoad(String adType, String providerName);

    void onInterstitialFailLoad(String adType, String failedReason);

    boolean onInterstitialFailedToShow(String adType);

    void onInterstitialStarted(String adType, String providerName);

    void onInterstitialClosed(String adType, String providerName);

    void onInterstitialClicked(String adType, String providerName);

    void onRewardedCompleted(String providerName, String rewardCurrencyName, String rewardCurrencyQuantity);
}
