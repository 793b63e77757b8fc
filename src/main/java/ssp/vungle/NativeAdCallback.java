/*
 * Implements the Vungle native ad listener and keeps one native request's values in public final
 * fields. It holds the core SDK view listener, VungleSsp config, callback, price, context,
 * AdHolder, the NativeAd, priority, placement ID and ConfigBlock loader.
 */
package ssp.vungle;

import android.content.Context;

import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;

import common.Callback;
import common.ConfigBlock;

import tech.jalvalor.core_sdk.core.AdHolder;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;

public final class NativeAdCallback implements NativeAdListener {
    public final CrackleAdViewAdListener listener;
    public final VungleSsp config;
    public final Callback callback;
    public final double price;
    public final Context context;
    public final AdHolder adHolder;
    public final NativeAd ad;
    public final int priority;
    public final String placementId;
    public final ConfigBlock loader;

    /**
     * Compared with BannerAdCallback, this takes a NativeAd in place of a banner view and has no
     * ad size. The values are stored without checks.
     */
    public NativeAdCallback(CrackleAdViewAdListener listener, VungleSsp config, Callback callback, double price, Context context, AdHolder adHolder, NativeAd ad, int priority, String placementId, ConfigBlock loader) {
        this.listener = listener;
        this.config = config;
        this.callback = callback;
        this.price = price;
        this.context = context;
        this.adHolder = adHolder;
        this.ad = ad;
        this.priority = priority;
        this.placementId = placementId;
        this.loader = loader;
    }
}
