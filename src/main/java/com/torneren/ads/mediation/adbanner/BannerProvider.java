package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.Set;

public interface BannerProvider {

    interface Listener {
        /** This method will be called, when the Provider initialization failed */
        void onInitializationFailed(boolean moveToNext, String providerName);
        /** This method will be called, when the ad is clicked */
        void onClick();

        /** This method will be called by the provider, once the view has failed to load */
        void onLoadFailed();

        /** This method will be called by the provider, once the view has succeeded to load */
        void onLoadSuccess(String providerName, View view, ViewGroup.LayoutParams layoutParams);
    }

    /**
     * Interface with information about the container and the active provider needed by Ad Providers.
     */
    interface BannerInfoProvider {
        /**
         * Lets a provider check whether it is still the one the manager is working with, so it can
         * ignore stale callbacks.
         */
        boolean isProviderActive(String provider);
        /**
         * True only for the provider at index 0 of the manager's list.
         */
        boolean isProviderHighestECPM(String provider);

        int getContainerWidthDp();
        int getContainerHeightDp();
        int getContainerWidthPx();
        int getContainerHeightPx();
        AdSize getSize();
    }

    AdNetworkConfig getAdNetworkConfig();
    /**
     * Gets integer value of its internal state
     * @return Integer value, determines initialization state of the provider; 0 means not initialized
     */
    int getInitializationState();

    /**
     * Lowest Android API level this provider supports.
     */
    int getMinAndroidApiVer();

    /**
     * Requests the Provider to load the next Ad.
     */
    void loadNextAd();

    /**
     * @param autoRefresh when True refresh is ON.
     */
    void setAutoRefresh(boolean autoRefresh);

    void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity);

    /**
     * Called on the main thread. Zone may be null when none has been set.
     */
    void initializeProviderSDK(Context context, @Nullable String zone);

    /**
     * Sent with every log for this provider.
     */
    int getRtbProviderId();

    Set<AdSize> getSupportedSizes();
}
