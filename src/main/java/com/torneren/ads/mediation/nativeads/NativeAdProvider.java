/*
 * Abstract native ad loader for one network. A subclass implements loadAd and reports results
 * through adLoadSuccess or the listener's onLoadAdFailed. adLoadSuccess makes this provider the
 * click listener of each returned ad, so a click travels from NativeAd to onAdClick here and on to
 * the provider-level OnAdClickListener, with the provider passed along.
 */
package com.torneren.ads.mediation.nativeads;

import android.content.Context;

import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdNetworkConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdProvider implements NativeAd.OnAdClickListener {
    protected AdNetworkConfig adNetworkConfig;
    protected Context context;
    protected NativeAdsManager nativeAdsManager;
    protected OnAdClickListener onAdClickListener;
    protected OnAdLoadListener onAdLoadListener;
    protected int providerId;
    
    public interface OnAdClickListener {
        void onAdClick(NativeAdProvider nativeAdProvider);
    }
    
    public interface OnAdLoadListener {
        void onLoadAdFailed(String message, NativeAdProvider nativeAdProvider);
        
        void onLoadAdSuccess(List<NativeAd> list, NativeAdProvider nativeAdProvider);
    }
    
    public abstract void loadAd(@Nullable String adUnit, int count);
    
    /**
     * Subclass constructors need exactly these five parameter types, boxed Integer included,
     * because NativeAdProviderSelectorBase finds them by reflection; a null providerId throws
     * NullPointerException when unboxed.
     */
    public NativeAdProvider(Context context, Integer providerId, AdNetworkConfig adNetworkConfig, NativeAdsManager nativeAdsManager, OnAdLoadListener onAdLoadListener) {
        this.context = context;
        this.providerId = providerId.intValue();
        this.adNetworkConfig = adNetworkConfig;
        this.nativeAdsManager = nativeAdsManager;
        this.onAdLoadListener = onAdLoadListener;
    }
    
    /**
     * An empty list is still reported as a success.
     */
    void adLoadSuccess(List<NativeAd> nativeAds) {
        for (NativeAd nativeAd : nativeAds) {
            nativeAd.setOnAdClickListener(this);
        }
        this.onAdLoadListener.onLoadAdSuccess(nativeAds, this);
    }
    
    /**
     * Wraps a single ad in a new one-element ArrayList.
     */
    List<NativeAd> getAds(NativeAd nativeAd) {
        List<NativeAd> nativeAds = new ArrayList();
        nativeAds.add(nativeAd);
        return nativeAds;
    }
    
    public int getProviderId() {
        return this.providerId;
    }
    
    @Override
    public void onAdClick() {
        if (this.onAdClickListener != null) {
            this.onAdClickListener.onAdClick(this);
        }
    }
    
    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }
    
    /**
     * Defaults that subclasses may override: API level 14, not RTB, and RTB provider id 0.
     */
    int getMinAndroidApiVer() {
        return 14;
    }
    
    public boolean isRTB() {
        return false;
    }
    
    public int getRtbProviderId() {
        return 0;
    }
}
