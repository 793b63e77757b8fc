/*
 * Banner provider backed by the AdColony SDK. init reads the app id, gathers zone ids from this
 * network's video, interstitial, reward and banner configs, configures the SDK (with GDPR options
 * when GDPR applies), then calls loadNextAd. loadNextAd requests a banner for the zone that
 * matches the current size. The SDK answers through the shared listener: a fill stores the view
 * and goes through loadSuccess, which may call adToView to hand it on, and no fill goes through
 * failLoad. The adColonyAdView field is the state shared by the callbacks, adToView and the
 * DESTROY action.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProviderAdColony extends BannerProviderBase {

    /**
     * The appId key is read from the network's general credentials. The zoneId key is read from
     * each ad type's credentials when configuring, and from the size-matched credentials when
     * loading.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_ZONE_ID = "zoneId";

    /**
     * AdColony view
     */
    private AdColonyAdView adColonyAdView;

    /**
     * One listener instance is reused for every requestAdView call, so a callback from any request
     * updates the same adColonyAdView field.
     */
    private AdColonyAdViewListener listener = new AdColonyAdViewListener() {

        @Override
        public void onClicked(AdColonyAdView ad) {
            click();
        }

        @Override
        public void onRequestFilled(AdColonyAdView ad) {
            // When a different view arrives while one is still held, the older one is passed to
            // h() before the field is replaced. The same view arriving again is left alone.
            if (adColonyAdView != null && adColonyAdView != ad) {
                adColonyAdView.h();
            }
            adColonyAdView = ad;
            loadSuccess();
        }


        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            failLoad("No fill");
        }

    };

    ProviderAdColony(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * Read all zones needed by provider and fill in zone list
     *
     * @param config       source of ids
     * @param zonesSection list for storage ids
     * @param bannerKind   kind of ads whose zones are read
     */
    private void fillZones(Map<String, AdNetworkConfig> config, List<String> zonesSection, String bannerKind) {
        // Kinds with no config for this network add nothing. For each kind the credential zone is
        // added first, then every value of the zones map, and duplicates across kinds are kept.
        AdNetworkConfig adNetworkConfig = config.get(bannerKind);
        if (null != adNetworkConfig) {
            String zoneFromCredentials = adNetworkConfig.getCredentials().get(KEY_ZONE_ID);
            if (null != zoneFromCredentials) {
                zonesSection.add(zoneFromCredentials);
            }
            Map<String, String> zones = adNetworkConfig.getZones();
            if (null != zones) {
                for (Map.Entry<String, String> zone : zones.entrySet()) {
                    zonesSection.add(zone.getValue());
                }
            }
        }
    }

    private AdColonyAdSize getAdSize() {
        // BANNER_NOT_DEFINED falls through to AdColonyAdSize.BANNER. 300x50 is not in
        // getSupportedSizes, so initializeProviderSDK fails such a request before init runs.
        AdSize adSize = getBannerInfoProvider().getSize();

        if (adSize == AdSize.BANNER_320x50) {
            return AdColonyAdSize.BANNER;
        } else if (adSize == AdSize.BANNER_300x250) {
            return AdColonyAdSize.MEDIUM_RECTANGLE;
        } else if (adSize == AdSize.BANNER_728x90) {
            return AdColonyAdSize.LEADERBOARD;
        }
        return AdColonyAdSize.BANNER;
    }

    /**
     * Check if AdColony is embedded in project
     *
     * @return true if exists, false - not exist
     */
    static boolean isProviderInstalled() {
        try {
            // The unreachable throw only lets the checked ClassNotFoundException be named in the
            // catch clause. The real probe is reading a static field of AdColonyAdView, which
            // raises NoClassDefFoundError when the SDK classes are absent.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            @SuppressWarnings("unused")
            int x = AdColonyAdView.x;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    @Override
    void adToView() {
        // There is nothing to show until onRequestFilled has stored a view, and nothing after
        // DESTROY has cleared it.
        if(null == adColonyAdView) return;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(adColonyAdView, layoutParams);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        final Set<AdSize> sizes = new HashSet<>();
        sizes.add(AdSize.BANNER_320x50);
        sizes.add(AdSize.BANNER_300x250);
        sizes.add(AdSize.BANNER_728x90);
        return sizes;
    }

    @Override
    void init(Context context, @Nullable String gdprPolicy) {
        // A missing app id calls failLoad, which sets the state to 2, so initializeProviderSDK
        // leaves it at 2 instead of marking it ready.
        String appId = this.getAdNetworkConfig().getCredentials().get(KEY_APP_ID);
        if (null == appId) {
            failLoad("App Id is empty");
            return;
        }
        MediationContext mediationContext = getMediationContext();
        Map<String, AdNetworkConfig> adNetworkConfigMap = mediationContext.getAdNetworkConfigForAllTypes(getAdNetworkConfig().getName());
        List<String> zonesList = new ArrayList<String>();
        //Zones for video
        fillZones(adNetworkConfigMap, zonesList, "video");
        //Zones for interstitial
        fillZones(adNetworkConfigMap, zonesList, "interstitial");
        //Zones for reward
        fillZones(adNetworkConfigMap, zonesList, "reward");
        //Zones for banner
        fillZones(adNetworkConfigMap, zonesList, "banner");

        // Both branches cast the context to Activity. A non-Activity context throws
        // ClassCastException, which initializeProviderSDK catches and reports as an initialization
        // failure.
        if (mediationContext.isGDPRApplicable()) {
            AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
            adColonyAppOptions.n("...");
            adColonyAppOptions.o(mediationContext.getGdprUserConsent() == GDPRUserConsent.CONSENT);
            AdColony.configure((Activity) context, adColonyAppOptions, appId, zonesList.toArray(new String[zonesList.size()]));
        } else {
            AdColony.configure((Activity) context, appId, zonesList.toArray(new String[zonesList.size()]));
        }
        loadNextAd();
    }

    @Override
    public void loadNextAd() {

        // The zone comes from credentials matched to the requested size, or to the container size
        // in dp when no size is defined. For example, a 320x50 request looks up
        // getCredentials(320, 50).
        String mZoneIdToLoad = getCredentialsBySizeForView().get(KEY_ZONE_ID);

        if (null == mZoneIdToLoad) {
            failLoad("Zone Id is empty");
            return;
        }

        //request ads
        AdColony.requestAdView(mZoneIdToLoad, listener, getAdSize());

    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Only DESTROY is handled; other actions leave the held view as it is.
        switch (action){
            case DESTROY:
                if (adColonyAdView != null) {
                    adColonyAdView.h();
                    adColonyAdView = null;
                }
                break;
        }
    }
}
