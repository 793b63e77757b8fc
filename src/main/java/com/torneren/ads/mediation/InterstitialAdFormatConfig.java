/*
 * Extends the generic ad format config with three interstitial integers, cacheSize, nthreads and
 * nthreads0, and gives value equality over them plus the inherited state.
 */
package com.torneren.ads.mediation;

import java.util.List;
import java.util.Objects;

public class InterstitialAdFormatConfig extends AdFormatConfig {

    private final int cacheSize;
    private final int nthreads;
    private final int nthreads0;

    public InterstitialAdFormatConfig(boolean isSdkEnabled,
                                      List<AdNetworkConfig> adNetworkConfigs,
                                      int cacheSize,
                                      int nthreads,
                                      int nthreads0) {
        super(isSdkEnabled, adNetworkConfigs);
        this.cacheSize = cacheSize;
        this.nthreads = nthreads;
        this.nthreads0 = nthreads0;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getNthreads() {
        return nthreads;
    }

    public int getNthreads0() {
        return nthreads0;
    }

    /**
     * The inherited fields and the three interstitial fields are all hashed.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), cacheSize, nthreads, nthreads0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because of the exact-class check, an instance of a subclass is never equal to an
        // InterstitialAdFormatConfig. super.equals must also return true before the three integers
        // are compared.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        InterstitialAdFormatConfig config = (InterstitialAdFormatConfig) obj;
        // Example: two configs with equal inherited state and cacheSize 3, but nthreads 2 versus
        // 4, are unequal.
        return cacheSize == config.cacheSize && nthreads == config.nthreads && nthreads0 == config.nthreads0;
    }
}
