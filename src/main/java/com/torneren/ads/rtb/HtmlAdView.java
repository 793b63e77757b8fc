/*
 * Shows an interstitial ad's HTML as soon as it is constructed and marks the ad as shown; clicks
 * and the current ad are delegated to the InterstitialAd.
 */
package com.torneren.ads.rtb;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HtmlAdView extends BaseHtmlAdView {

    private InterstitialAd mInterstitialAd;

    public HtmlAdView(@NonNull Context context, InterstitialAd interstitialAd) {
        super(context);
        mInterstitialAd = interstitialAd;
        // The interstitial must already hold an ad with HTML, because it is dereferenced here
        // without checks.
        String html = mInterstitialAd.getAd().getHTML();
        showHtmlContent(mInterstitialAd.getAd().getAdomain(), html);
        mInterstitialAd.adShow();
    }


    @Nullable
    @Override
    protected Ad getAd() {
        return mInterstitialAd.getAd();
    }

    @Override
    void onAdClicked() {
        mInterstitialAd.click();

    }

    @Override
    void openClickUrl(String clickUrl) {
        mInterstitialAd.openClickUrl(clickUrl);
    }
}
