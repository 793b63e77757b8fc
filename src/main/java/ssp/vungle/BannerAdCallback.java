/*
 * Implements the Vungle banner listener and bundles one banner request's values in public final
 * fields. It holds the core SDK view listener, VungleSsp config, callback, price, requested
 * VungleAdSize, context, AdHolder, priority, placement ID, ConfigBlock loader and the
 * VungleBannerView itself. These values are fixed for the instance's lifetime.
 */
package ssp.vungle;

import android.content.Context;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleBannerView;

import common.Callback;
import common.ConfigBlock;

import tech.jalvalor.core_sdk.core.AdHolder;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;

public final class BannerAdCallback implements BannerAdListener {
    public final CrackleAdViewAdListener listener;
    public final VungleSsp config;
    public final Callback callback;
    public final double price;
    public final VungleAdSize adSize;
    public final Context context;
    public final AdHolder adHolder;
    public final int priority;
    public final String placementId;
    public final ConfigBlock loader;
    public final VungleBannerView bannerView;

    /**
     * The arguments are stored exactly as passed, with no null or range checks on price, priority
     * or placementId.
     */
    public BannerAdCallback(CrackleAdViewAdListener listener, VungleSsp config, Callback callback, double price, VungleAdSize adSize, Context context, AdHolder adHolder, int priority, String placementId, ConfigBlock loader, VungleBannerView bannerView) {
        this.listener = listener;
        this.config = config;
        this.callback = callback;
        this.price = price;
        this.adSize = adSize;
        this.context = context;
        this.adHolder = adHolder;
        this.priority = priority;
        this.placementId = placementId;
        this.loader = loader;
        this.bannerView = bannerView;
    }
}
