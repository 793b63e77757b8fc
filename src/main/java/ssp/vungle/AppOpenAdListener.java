/*
 * Implements the Vungle interstitial listener interface and carries a core SDK ad listener, a
 * VungleSsp config and a Callback in public final fields.
 */
package ssp.vungle;

import com.vungle.ads.InterstitialAdListener;

import common.Callback;

import tech.jalvalor.core_sdk.listener.CrackleAdListener;

public final class AppOpenAdListener implements InterstitialAdListener {
    public final CrackleAdListener listener;
    public final VungleSsp config;
    public final Callback callback;

    /**
     * The arguments are stored as given, with no null checks.
     */
    public AppOpenAdListener(CrackleAdListener listener, VungleSsp config, Callback callback) {
        this.listener = listener;
        this.config = config;
        this.callback = callback;
    }
}
