/*
 * Fills a map from ad network name to provider class name for rewarded interstitial ads by
 * overriding the populateClasses hook of InterstitialAdProviderPopulateBase. Values are fully
 * qualified class names held as plain strings, so a misspelt name is not caught at compile time.
 * Seven networks, UnityAds, MyTarget, Vungle, InHouse, RTB, Tapjoy and InMobi, point at shared
 * classes in the interstitialads package rather than at rewarded-specific ones.
 */
package com.torneren.ads.mediation.interstitialads.rewarded;

import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.interstitialads.InterstitialAdProviderPopulateBase;

import java.util.Map;

/**
 * Maps network names to the provider classes for rewarded ads. It does not call super, so the map
 * holds only the entries listed here: the in-house RTB provider among them, which loads a rewarded
 * video for the "reward" format.
 */
public final class RewardedAdProviderPopulateBase extends InterstitialAdProviderPopulateBase {
    /**
     * Passes both arguments straight to the base constructor; the class adds no state of its own.
     */
    public RewardedAdProviderPopulateBase(MediationContext mediationContext, String annotation) {
        super(mediationContext, annotation);
    }

    @Override
    protected void populateClasses(Map<String, String> map) {
        // Keys are compared as exact strings by the Map, so case and spacing, as in "Google
        // Admob", matter to any lookup.
        map.put("AdColony", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderAdColony");
        map.put("Applovin", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderAppLovin");
        map.put("StartApp", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderStartApp");
        map.put("UnityAds", "com.torneren.ads.mediation.interstitialads.ProviderUnityAds");
        map.put("Google Admob", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderAdMob");
        map.put("MyTarget", "com.torneren.ads.mediation.interstitialads.ProviderMyTarget");
        map.put("Vungle", "com.torneren.ads.mediation.interstitialads.ProviderVungle");
        map.put("Supersonic", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderSupersonic");
        map.put("InHouse", "com.torneren.ads.mediation.interstitialads.ProviderInHouse");
        map.put("RTB", "com.torneren.ads.mediation.interstitialads.ProviderRtb");
        map.put("Smaato", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderSmaato");
        map.put("Facebook", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderFacebook");
        map.put("Tapjoy", "com.torneren.ads.mediation.interstitialads.ProviderTapjoy");
        map.put("Ogury", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderOgury");
        map.put("InMobi", "com.torneren.ads.mediation.interstitialads.ProviderInMobi");
        map.put("Tiktok", "com.torneren.ads.mediation.interstitialads.rewarded.ProviderTiktok");
    }
}
