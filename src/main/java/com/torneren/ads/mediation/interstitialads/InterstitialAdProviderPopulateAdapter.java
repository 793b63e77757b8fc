/*
 * Contract for building interstitial providers that report back to the given manager.
 */
package com.torneren.ads.mediation.interstitialads;

import java.util.List;

public interface InterstitialAdProviderPopulateAdapter {
    List<InterstitialProvider> populate(InterstitialAdsManager listener);
}
