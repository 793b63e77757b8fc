/*
 * Holds the settings for one ad format: a flag for in-house ads and the ordered list of
 * per-network configurations, with value equality and hashing over both fields.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

/**
 * Base ADS Configuration
 */
public class AdFormatConfig {

    private final boolean useInhouse;
    private final List<AdNetworkConfig> adNetworksConfigs;

    public AdFormatConfig(boolean useInhouse, @NonNull List<AdNetworkConfig> adNetworksConfigs) {
        this.useInhouse = useInhouse;
        // Keeps the caller's list by reference, so later changes to that list are seen by the
        // getter, equals and hashCode.
        this.adNetworksConfigs = adNetworksConfigs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AdFormatConfig that = (AdFormatConfig) o;
        // List equality is element by element in order, so the same network configs in a different
        // order make two configs unequal.
        return that.useInhouse == useInhouse
                && that.adNetworksConfigs.equals(adNetworksConfigs);
    }

    @NonNull
    public List<AdNetworkConfig> getAdNetworksConfigs() {
        return adNetworksConfigs;
    }

    @Override
    public int hashCode() {
        return Objects.hash(useInhouse, adNetworksConfigs);
    }

    public boolean isUseInhouse() {
        return useInhouse;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdFormatConfig {"
                + "\n" + "useInhouse=" + useInhouse
                + "\n" + "adNetworksConfigs=" + adNetworksConfigs
                + "\n}";
    }
}
