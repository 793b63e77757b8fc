package com.torneren.ads.mediation;

import java.util.List;

/**
 * Rewarded settings: the interstitial waterfall settings plus the reward (callback, currency).
 */
public class RewardAdFormatConfig extends InterstitialAdFormatConfig {

    private final RewardSettings settings;

    public RewardAdFormatConfig(boolean isSdkEnabled,
                                List<AdNetworkConfig> adNetworkConfigs,
                                int cacheSize,
                                int nthreads,
                                int nthreads0,
                                RewardSettings settings) {
        super(isSdkEnabled, adNetworkConfigs, cacheSize, nthreads, nthreads0);
        this.settings = settings;
    }

    public RewardSettings getSettings() {
        return settings;
    }
}
