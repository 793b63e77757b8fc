/*
 * Turns network configs into banner providers. Each config name is looked up in a fixed table of
 * provider class names and skipped if unknown or disabled for banners in the MediationContext. A
 * matching class is loaded by reflection and built only if its static isProviderInstalled returns
 * true. It is built through a four-argument constructor that receives the manager for both the
 * listener and the info-provider parameters. Load and construction failures are logged and
 * skipped, so one failing network does not stop the rest, and the results keep the input order.
 */
package com.torneren.ads.mediation.adbanner;

import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdProviderPopulateBase implements BannerAdProviderPopulateAdapter {
    private MediationContext mediationContext;
    /**
     * Keys must equal AdNetworkConfig.getName() exactly, including case; values are fully
     * qualified class names.
     */
    private Map<String, String> providerMap;

    BannerAdProviderPopulateBase(
            final MediationContext mediationContext
    ) {
        this.mediationContext = mediationContext;

        providerMap = new HashMap<>();
        providerMap.put("Google Admob", "com.torneren.ads.mediation.adbanner.ProviderAdMob");
        providerMap.put("MyTarget", "com.torneren.ads.mediation.adbanner.ProviderMyTarget");
        providerMap.put("StartApp", "com.torneren.ads.mediation.adbanner.ProviderStartApp");
        providerMap.put("Smaato", "com.torneren.ads.mediation.adbanner.ProviderSmaato");
        providerMap.put("Yandex", "com.torneren.ads.mediation.adbanner.ProviderYandex");
        providerMap.put("Amazon Mobile Ads", "com.torneren.ads.mediation.adbanner.ProviderAmazon");
        providerMap.put("Facebook", "com.torneren.ads.mediation.adbanner.ProviderFacebook");
        providerMap.put("MoPub", "com.torneren.ads.mediation.adbanner.ProviderMoPub");
        providerMap.put("RTB", "com.torneren.ads.mediation.adbanner.ProviderRtb");
        providerMap.put("Applovin", "com.torneren.ads.mediation.adbanner.ProviderApplovin");
        providerMap.put("UnityAds", "com.torneren.ads.mediation.adbanner.ProviderUnityAds");
        providerMap.put("AdColony", "com.torneren.ads.mediation.adbanner.ProviderAdColony");
        providerMap.put("InMobi", "com.torneren.ads.mediation.adbanner.ProviderInMobi");
        providerMap.put("Criteo", "com.torneren.ads.mediation.adbanner.ProviderCriteo");
        providerMap.put("Vungle", "com.torneren.ads.mediation.adbanner.ProviderVungle");
        providerMap.put("GAM", "com.torneren.ads.mediation.adbanner.ProviderGAM");
    }

    @Override
    public List<BannerProvider> populate(
            final List<AdNetworkConfig> adNetworks,
            final BannerAdsManager listener
    ) {
        List<BannerProvider> provider = new ArrayList<>();
        // adNetworks must be non-null; an empty list gives an empty result, and a network name
        // listed twice yields two providers.
        for (AdNetworkConfig each : adNetworks) {
            final String networkName = each.getName();
            final String className = providerMap.get(networkName);
            if (className == null) {
                continue;
            }

            // "banner" is the ad-type key under which networks can be disabled.
            if (mediationContext.isAdNetworkDisabled("banner", each.getName())) {
                continue;
            }

            // NoClassDefFoundError covers a provider class that is present but whose SDK classes
            // are not. Throwable catches every other reflection or constructor failure, including
            // a non-static isProviderInstalled or a constructor that throws.
            try {
                Class cls = Class.forName(className);
                // getDeclaredMethod finds only a method declared on the class itself, not an
                // inherited one; invoke(null) requires it to be static.
                Method m = cls.getDeclaredMethod("isProviderInstalled");
                // Lets a non-public isProviderInstalled be called.
                m.setAccessible(true);
                if ((boolean) m.invoke(null)) {
                    AdsATALog.i("==== Banner Provider " + each.getName() + " is installed");
                    // The constructor must take exactly these four parameter types, in this order.
                    BannerProvider bannerProvider = (BannerProvider) cls.getDeclaredConstructor(
                            MediationContext.class,
                            AdNetworkConfig.class,
                            BannerProvider.Listener.class,
                            BannerProvider.BannerInfoProvider.class
                    ).newInstance(mediationContext, each, listener, listener);

                    provider.add(bannerProvider);
                } else {
                    AdsATALog.i("==== Banner Provider " + each.getName() + " is not installed");
                }
            } catch (NoClassDefFoundError | ClassNotFoundException e) {
                // No provider for this network
                AdsATALog.i("==== Banner Provider " + each.getName() + " is not installed");
            } catch (Throwable t) {
                // Provider has class but instantiate failed
                AdsATALog.e("==== Banner Provider " + each.getName() + " instantiate failed: " + t.getMessage());
            }
        }
        return provider;
    }
}
