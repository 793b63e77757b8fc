// Stand-in for the Amazon ads SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: loads and bids fail with no fill.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private DefaultAdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(this, new AdError("No fill"));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
