/*
 * Callbacks an interstitial or rewarded ad raises for loading, showing, clicks, closing and reward
 * completion.
 */
package com.torneren.ads.rtb;

public interface InterstitialAdEventListener {
    void onAdClick();
    void onAdClose();
    void onAdLoadFailure(String errorMessage);

    void onAdLoadSuccess(int id, Ad.Ext ext);

    void onAdRewardComplete();

    void onAdShow();
    void onAdShowFailed();
}
