// Stand-in for the Yandex Mobile Ads SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBlockId(String blockId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new AdRequestError(4, "No fill"));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
