/*
 * Builds the list of interstitial providers for one ad type from the mediation configuration. The
 * constructor fills a table that maps network names to provider class names. populate then walks
 * the networks configured for the ad type and skips unknown or disabled ones. For each remaining
 * network it loads the provider class by reflection, calls its installed check and constructs it
 * with the manager as listener. A failure for one network is logged and does not stop the loop
 * over the others.
 */
package com.torneren.ads.mediation.interstitialads;

import com.torneren.ads.mediation.AdFormatConfig;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialAdProviderPopulateBase implements InterstitialAdProviderPopulateAdapter {
    /**
     * Maps a network name, as it appears in the configuration, to a fully qualified provider class
     * name; names absent from this map are skipped by populate.
     */
    private Map<String, String> providerMap;
    private MediationContext mediationContext;
    private String adType;

    public InterstitialAdProviderPopulateBase(MediationContext mediationContext, String adType) {
        this.mediationContext = mediationContext;
        this.adType = adType;

        providerMap = new HashMap<>();
        populateClasses(providerMap);

    }

    /**
     * Subclasses can override this to add, replace or drop entries; it runs from the constructor,
     * so an override sees its own subclass fields not yet initialized.
     */
    protected void populateClasses(Map<String, String> providerMap) {
        providerMap.put("Google Admob", "com.torneren.ads.mediation.interstitialads.ProviderAdMob");
        providerMap.put("AdColony", "com.torneren.ads.mediation.interstitialads.ProviderAdColony");
        providerMap.put("Applovin", "com.torneren.ads.mediation.interstitialads.ProviderAppLovin");
        providerMap.put("MyTarget", "com.torneren.ads.mediation.interstitialads.ProviderMyTarget");
        providerMap.put("StartApp", "com.torneren.ads.mediation.interstitialads.ProviderStartApp");
        providerMap.put("UnityAds", "com.torneren.ads.mediation.interstitialads.ProviderUnityAds");
        providerMap.put("Smaato", "com.torneren.ads.mediation.interstitialads.ProviderSmaato");
        providerMap.put("Yandex", "com.torneren.ads.mediation.interstitialads.ProviderYandex");
        providerMap.put("Amazon Mobile Ads", "com.torneren.ads.mediation.interstitialads.ProviderAmazon");
        providerMap.put("Vungle", "com.torneren.ads.mediation.interstitialads.ProviderVungle");
        providerMap.put("Supersonic", "com.torneren.ads.mediation.interstitialads.ProviderSupersonic");
        providerMap.put("Facebook", "com.torneren.ads.mediation.interstitialads.ProviderFacebook");
        providerMap.put("InHouse", "com.torneren.ads.mediation.interstitialads.ProviderInHouse");
        providerMap.put("MoPub", "com.torneren.ads.mediation.interstitialads.ProviderMoPub");
        providerMap.put("RTB", "com.torneren.ads.mediation.interstitialads.ProviderRtb");
        providerMap.put("Tapjoy", "com.torneren.ads.mediation.interstitialads.ProviderTapjoy");
        providerMap.put("Ogury", "com.torneren.ads.mediation.interstitialads.ProviderOgury");
        providerMap.put("InMobi", "com.torneren.ads.mediation.interstitialads.ProviderInMobi");
        providerMap.put("Criteo", "com.torneren.ads.mediation.interstitialads.ProviderCriteo");
        providerMap.put("Tiktok", "com.torneren.ads.mediation.interstitialads.ProviderTiktok");
        providerMap.put("GAM", "com.torneren.ads.mediation.interstitialads.ProviderGAM");
    }

    /**
     * Returns one provider per configured, enabled and installed network, in the order the format
     * config lists them; a network listed twice yields two providers. A missing config for the ad
     * type gives an empty list.
     */
    @Override
    public List<InterstitialProvider> populate(InterstitialAdsManager listener) {
        List<InterstitialProvider> result = new ArrayList<>();

        AdFormatConfig adFormatConfig = mediationContext.getAdFormatConfig(adType);
        if (adFormatConfig == null) {
            return result;
        }

        for (AdNetworkConfig adNetworkConfig : adFormatConfig.getAdNetworksConfigs()) {
            String networkName = adNetworkConfig.getName();
            String className = providerMap.get(networkName);
            if (className == null || mediationContext.isAdNetworkDisabled(adType, networkName)) {
                continue;
            }

            try {
                // Loading fails with ClassNotFoundException or NoClassDefFoundError when the
                // provider class or a class it depends on is not on the classpath; both are logged
                // below as not installed.
                Class<?> clazz = Class.forName(className);

                // The check is invoked with a null receiver, so it must be a static no-argument
                // method returning boolean; setAccessible lets it be private.
                Method method = clazz.getDeclaredMethod("isProviderInstalled");
                method.setAccessible(true);
                boolean isInstalled = (boolean) method.invoke(null);

                if (isInstalled) {
                    AdsATALog.i(String.format("==== %s Provider %s is installed", adType, networkName));

                    // The provider receives this network's configs for every ad type, but is only
                    // built when an entry exists for the current ad type.
                    Map allFormats = mediationContext.getAdNetworkConfigForAllTypes(networkName);
                    Object adNetwConfig = allFormats.get(adType);
                    if (adNetwConfig != null) {
                        // The provider class must declare a constructor with exactly these four
                        // parameter types; the manager is passed in as its listener.
                        result.add((InterstitialProvider) clazz.getDeclaredConstructor(String.class, Map.class, MediationContext.class, InterstitialProvider.Listener.class)
                                .newInstance(adType, allFormats, mediationContext, listener));

                    }
                } else {
                    AdsATALog.i(String.format("==== %s Provider %s is not installed", adType, networkName));
                }
            } catch (NoClassDefFoundError | ClassNotFoundException ignore) {
                AdsATALog.i(String.format("==== %s Provider %s is not installed", adType, networkName));
            } catch (Throwable e) {
                AdsATALog.e(String.format("==== %s Provider %s instantiate error: %s", adType, networkName, e.getMessage()));
            }


        }

        return result;
    }
}
