// Stand-in for the Criteo publisher SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.criteo.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.criteo.publisher.model.BannerAdUnit;

public class CriteoBannerView extends FrameLayout {
    private CriteoBannerAdListener listener;

    public CriteoBannerView(Context context, BannerAdUnit bannerAdUnit) {
        super(context);
    }

    public void setCriteoBannerAdListener(CriteoBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
