/*
 * Implements the Vungle interstitial listener and carries a core SDK ad listener, a VungleSsp
 * config and a Callback in public final fields.
 */
package ssp.vungle;

import common.Callback;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;

public final class VungleInterstitialListener implements com.vungle.ads.InterstitialAdListener {
    public final CrackleAdListener listener;
    public final VungleSsp config;
    public final Callback callback;

    /**
     * The fields match AppOpenAdListener's. The arguments are stored unchecked.
     */
    public VungleInterstitialListener(CrackleAdListener listener, VungleSsp config, Callback callback) {
        this.listener = listener;
        this.config = config;
        this.callback = callback;
    }
}
