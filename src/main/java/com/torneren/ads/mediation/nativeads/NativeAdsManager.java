package com.torneren.ads.mediation.nativeads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdFormatConfig;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.LogService;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.SdkLog;

import java.util.List;

/**
 * Holds the native ad format configuration, creates native ad providers and starts
 * native ad requests.
 */
public class NativeAdsManager {

    @NonNull
    private final MediationContext mediationContext;

    @NonNull
    private final LogService logService;

    @Nullable
    private AdFormatConfig adFormatConfig;

    /**
     * Stays null until createProviderPriorityList() runs; getProvider() depends on it.
     */
    private NativeAdProviderSelectorBase providerSelector;

    /**
     * A constructor method that initializes a mediation context and log service.
     *
     * @param mediationContext an object of {@link MediationContext} that provides the mediation
     *                         configuration.
     * @param logService       an object of {@link LogService} used to send logs.
     */
    public NativeAdsManager(@NonNull MediationContext mediationContext, @NonNull LogService logService) {
        this.mediationContext = mediationContext;
        this.logService = logService;
    }

    /**
     * Creates the provider selector and reads the native ad format configuration.
     */
    public void createProviderPriorityList() {
        NativeAdProviderSelectorBase providerSelector = new NativeAdProviderSelectorBase();
        // isInitialized() can only become true after this call. A null config from the mediation
        // context leaves it false.
        adFormatConfig = mediationContext.getNativeAdFormatConfig();
        this.providerSelector = providerSelector;
    }

    @Nullable
    protected List<AdNetworkConfig> getAdNetworkConfigs() {
        // No format config means there are no providers. Callers treat null as not initialized.
        if (adFormatConfig == null) {
            return null;
        }
        return adFormatConfig.getAdNetworksConfigs();
    }

    @NonNull
    public MediationContext getMediationContext() {
        return mediationContext;
    }

    protected NativeAdProvider getProvider(
            Context context,
            AdNetworkConfig config,
            NativeAdProvider.OnAdLoadListener listener
    ) {
        // The config's id picks the provider type. A null result is treated by NativeAds as an
        // unreachable provider and skipped.
        return providerSelector.create(context, config.getId(), config, this, listener);
    }

    /**
     * Output an Boolean value, that determines whether native ad networks are configured.
     *
     * @return <code>true</code> if native ad network configs are available, and <code>false</code>
     * in other cases.
     */
    public boolean isInitialized() {
        // True even for an empty list. NativeAds.loadAd checks for emptiness separately.
        return getAdNetworkConfigs() != null;
    }

    /**
     * Starts loading native ads.
     *
     * @param context   specifies source operational context.
     * @param zone      unique identifier of Ad area.
     * @param count     quantity of ads that should be loaded.
     * @param random    sets search behavior pattern of Ad providers.
     * @param async     sets feedback behavior of load completion.
     * @param listener  delegate of search operation.
     */
    public void loadAd(
            Context context,
            String zone,
            int count,
            boolean random,
            boolean async,
            NativeAds.AdLoadListener listener) {

        // Results and failures arrive only through the listener.
        NativeAds.loadAd(this, context, zone, count, random, async, listener);
    }

    /**
     * Arranges log sending operation.
     *
     * @param log a result of Ad loading operation.
     */
    void sendLog(SdkLog log) {
        logService.send(log);
    }
}
