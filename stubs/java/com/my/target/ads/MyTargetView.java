// Stand-in for the myTarget SDK (not served by the registry): only the members the app calls.
// It serves no ads: a load reports no ad.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.my.target.common.CustomParams;

public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(@NonNull MyTargetView view);

        void onNoAd(@NonNull String reason, @NonNull MyTargetView view);

        void onShow(@NonNull MyTargetView view);

        void onClick(@NonNull MyTargetView view);
    }

    private final CustomParams customParams = new CustomParams();
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void init(int slotId, int adSize, boolean isRefreshAd) {
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAd("No ad", this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
