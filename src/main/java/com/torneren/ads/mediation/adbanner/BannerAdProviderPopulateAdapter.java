/*
 * Contract for building the banner providers from network configs, each one wired to the given
 * manager.
 */
package com.torneren.ads.mediation.adbanner;

import com.torneren.ads.mediation.AdNetworkConfig;

import java.util.List;

public interface BannerAdProviderPopulateAdapter {
    List<BannerProvider> populate(final List<AdNetworkConfig> adNetworks, final BannerAdsManager listener);
}
