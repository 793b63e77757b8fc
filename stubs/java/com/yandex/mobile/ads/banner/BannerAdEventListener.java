// Stand-in for the Yandex Mobile Ads SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.yandex.mobile.ads.banner;

import androidx.annotation.NonNull;

import com.yandex.mobile.ads.common.AdRequestError;

public interface BannerAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(@NonNull AdRequestError error);

    void onLeftApplication();

    void onReturnedToApplication();
}
