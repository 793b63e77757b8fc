/*
 * Loads native ads from the RTB network as one step of the mediation waterfall. loadAd builds an
 * RTB ad object from the SDK key, the network options and the plugin name, registers this provider
 * as its event listener and requests the zone. The RTB callbacks then either report failure to the
 * load listener or wrap the content as an RtbNativeAd for adLoadSuccess.
 */
package com.torneren.ads.mediation.nativeads;

import android.content.Context;

import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.rtb.NativeAdContent;
import com.torneren.ads.rtb.NativeAdEventListener;

public class RtbNativeAdProvider extends NativeAdProvider implements NativeAdEventListener {

    /**
     * Non-null only while a request is in flight; both RTB callbacks clear it, which is what lets
     * a later loadAd start a new request.
     */
    @Nullable
    private com.torneren.ads.rtb.NativeAd nativeAd;

    public RtbNativeAdProvider(
            Context context,
            Integer providerId,
            AdNetworkConfig adNetworkConfig,
            NativeAdsManager nativeAdsManager,
            OnAdLoadListener onAdLoadListener
    ) {
        super(context, providerId, adNetworkConfig, nativeAdsManager, onAdLoadListener);
    }

    @Override
    public void loadAd(@Nullable String zone, int count) {
        // A second call before the previous request reports back is refused through the failure
        // callback instead of starting a parallel request.
        if (nativeAd != null) {
            this.onAdLoadListener.onLoadAdFailed("NativeAds was already instantiated", this);
            return;
        }

        MediationContext mediationContext = nativeAdsManager.getMediationContext();
        String sdkKey = mediationContext.getSdkKey();

        SdkPlugin plugin = SdkPlugin.fromName(AdMediationSDK.pluginName());
        nativeAd = new com.torneren.ads.rtb.NativeAd(context, sdkKey, adNetworkConfig.getOptions(), plugin);
        // Consent is passed as a boolean: only CONSENT turns it on, and any other state turns it
        // off.
        nativeAd.setGdprConsent(mediationContext.getGdprUserConsent() == GDPRUserConsent.CONSENT);
        nativeAd.setNativeAdEventListener(this);
        nativeAd.load(adNetworkConfig.getZone(zone));
    }

    @Override
    public void onAdFailedToLoad(String message) {
        this.onAdLoadListener.onLoadAdFailed(message, this);
        nativeAd = null;
    }

    @Override
    public void onAdLoad(NativeAdContent ad) {
        adLoadSuccess(getAds(new RtbNativeAd(context, ad)));
        nativeAd = null;
    }

    static boolean isProviderInstalled() {
        return true;
    }
}
