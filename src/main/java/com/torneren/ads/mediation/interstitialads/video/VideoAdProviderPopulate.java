/*
 * Reuses the interstitial provider map for video ads and swaps in a video-specific Smaato class.
 */
package com.torneren.ads.mediation.interstitialads.video;

import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.interstitialads.InterstitialAdProviderPopulateBase;

import java.util.Map;

public class VideoAdProviderPopulate extends InterstitialAdProviderPopulateBase {
    public VideoAdProviderPopulate(MediationContext context, String annotation) {
        super(context, annotation);
    }

    @Override
    protected void populateClasses(Map<String, String> providerMap) {
        // Calling super first matters: the put below then replaces any Smaato entry the base
        // added, instead of being overwritten by it.
        super.populateClasses(providerMap);
        providerMap.put("Smaato", "com.torneren.ads.mediation.interstitialads.video.ProviderSmaato");
    }
}
