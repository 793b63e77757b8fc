// Stand-in for the InMobi SDK (the served version predates the API the app calls): only the members
// the app calls, under the names the app calls them by. It serves no ads: a banner load reports no fill.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends RelativeLayout {
    /** The class of the companion object. */
    public static final class b_2 {
    }

    public static final b_2 Companion = new b_2();

    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setKeywords(String keywords) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
