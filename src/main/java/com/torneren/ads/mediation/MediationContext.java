/*
 * Read-only view of mediation settings that ad-format code queries: per-format configs,
 * per-network configs, consent state, targeting values and session flags. A null from a Nullable
 * getter means the format, network or value has no config. The all-networks map and the consent
 * object are annotated non-null, so callers need no null check for them.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.common.GDPRUserConsent;

import java.util.Map;

public interface MediationContext {
    @NonNull
    String generateSessionId(String format);
    @Nullable
    AdFormatConfig getAdFormatConfig(String format);
    @Nullable
    AdNetworkConfig getAdNetworkConfig(String format, String adNetworkSk);
    /**
     * Keyed map of network configs for one format, which callers can iterate without a null check.
     */
    @NonNull
    Map<String, AdNetworkConfig> getAdNetworkConfigForAllTypes(String format);
    @Nullable
    AdFormatConfig getBannerAdFormatConfig();
    @NonNull
    GDPRUserConsent getGdprUserConsent();
    @Nullable
    InterstitialAdFormatConfig getImageAdFormatConfig();
    @Nullable
    InterstitialAdFormatConfig getInterstitialAdFormatConfig();
    @Nullable
    AdFormatConfig getNativeAdFormatConfig();
    @Nullable
    RewardAdFormatConfig getRewardedAdFormatConfig();
    @Nullable
    String getSdkKey();
    @Nullable
    String getTargetingParam(String key);
    @Nullable
    InterstitialAdFormatConfig getVideoAdFormatConfig();
    boolean isAdNetworkDisabled(String format, String adNetworkName);
    boolean isGDPRApplicable();
    boolean isInHouseUsed();
    boolean isModerated();
    boolean isMute();
    boolean isWaterFallInitialized();
}
