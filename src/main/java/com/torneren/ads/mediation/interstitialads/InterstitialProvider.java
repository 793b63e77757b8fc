/*
 * One ad network in the waterfall, driven by the manager. initializeProviderSDK starts loading,
 * and for RTB providers a zone is passed at show time. isAvailable and shouldShow decide whether
 * showAd is called, and incShow records each show. Load, show and RTB outcomes come back through
 * the nested Listener, which the manager implements.
 */
package com.torneren.ads.mediation.interstitialads;

import android.app.Activity;

import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.Map;

public interface InterstitialProvider {

    AdNetworkConfig getAdNetworkConfig();
    Map<String, AdNetworkConfig> getAdNetworkConfigMap();

    /**
     * The manager treats 0 as not started: startInitializationNextProvider initializes those
     * providers and updateProvidersSDK skips them.
     */
    int getInitializationState();

    String getAdType();
    int getMinAndroidApiVer();
    boolean isRTB();
    int getRtbProviderId();
    boolean isAvailable(final String zoneId);
    void initializeProviderSDK(final Activity activity, final String zoneId);
    void showAd(final String zoneId);
    void incShow();
    boolean shouldShow();
    void updateProviderSDK(final ProviderUpdateAction updateAction, final Activity activity);
    void resetBan();
    void stop();
    void dismiss();


    /**
     * Interstitial listener interface to handle callbacks.
     */
    interface Listener{
        void onLoadSuccess(InterstitialProvider provider);
        void onLoadFailed(InterstitialProvider provider, boolean withLimit, final String errorCode);
        void onInitializationFailed(InterstitialProvider provider, boolean withLimit);
        void onAdStarted(InterstitialProvider provider);
        void onAdClicked(InterstitialProvider provider);
        void onAdClosed(InterstitialProvider provider);
        void onRewardedCompleted(final InterstitialProvider provider);
        void onShowFailed(final String actionAdType);
        /**
         * These report an on-demand RTB load started for a show; the manager either shows the ad
         * or moves further down the list.
         */
        void onRtbLoadFailed(InterstitialProvider provider);
        void onRtbLoadSuccess(InterstitialProvider provider);
        String getAdType();
    }
}
