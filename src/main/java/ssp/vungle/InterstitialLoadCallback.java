/*
 * Implements the Vungle interstitial listener and keeps, in public final fields, a core SDK ad
 * listener, VungleSsp config, price, context, the InterstitialAd, priority, placement ID and
 * ConfigBlock loader.
 */
package ssp.vungle;

import android.content.Context;

import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;

import common.ConfigBlock;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;

public final class InterstitialLoadCallback implements InterstitialAdListener {
    public final CrackleAdListener listener;
    public final VungleSsp config;
    public final double price;
    public final Context context;
    public final InterstitialAd ad;
    public final int priority;
    public final String placementId;
    public final ConfigBlock loader;

    /**
     * Unlike AppOpenAdListener and VungleInterstitialListener, this takes no Callback. The values
     * are stored unchecked.
     */
    public InterstitialLoadCallback(CrackleAdListener listener, VungleSsp config, double price, Context context, InterstitialAd ad, int priority, String placementId, ConfigBlock loader) {
        this.listener = listener;
        this.config = config;
        this.price = price;
        this.context = context;
        this.ad = ad;
        this.priority = priority;
        this.placementId = placementId;
        this.loader = loader;
    }
}
