/*
 * Banner provider backed by the Amazon ads SDK. init may record a GDPR flag in the default shared
 * preferences, registers the size-matched key through AdRegistration and then calls loadNextAd.
 * loadNextAd creates the AdLayout only once, when a context exists, and reuses it for later loads
 * until DESTROY clears it. The shared adListener logs collapse, dismiss, expand, expiry and resize
 * events, and it sends load results to loadSuccess or failLoad. adToView then hands the layout to
 * addView at full width.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.util.HashSet;
import java.util.Set;

public class ProviderAmazon extends BannerProviderBase {

    /**
     * This credential key's value is picked by banner size and passed to AdRegistration.
     */
    public static final String KEY_KEY = "key";

    /**
     * Amazon Ad layout
     */
    private AdLayout mAdLayout;

    /**
     * Each override first calls the DefaultAdListener implementation. Only the failure and load
     * callbacks change provider state; the rest only log.
     */
    DefaultAdListener adListener = new DefaultAdListener() {

        @Override
        public void onAdCollapsed(Ad ad) {
            super.onAdCollapsed(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD COLLAPSED");
        }

        @Override
        public void onAdDismissed(Ad ad) {
            super.onAdDismissed(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD DISMISSED");
        }

        @Override
        public void onAdExpanded(Ad ad) {
            super.onAdExpanded(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD EXPANDED");
        }

        @Override
        public void onAdExpired(Ad ad) {
            super.onAdExpired(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD EXPIRED");
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            super.onAdFailedToLoad(ad, adError);
            failLoad(adError.b());
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            super.onAdLoaded(ad, adProperties);
            loadSuccess();
        }

        @Override
        public void onAdResized(Ad ad, Rect rect) {
            super.onAdResized(ad, rect);
            AdsATALog.i("#PROVIDER =AMAZON=(Banner) AD RESIZED");
        }
    };

    ProviderAmazon(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    private void destroy() {
        if(null != mAdLayout) {
            mAdLayout.destroy();
            mAdLayout = null;
        }
    }

    /**
     * Check if Amazon API is embedded in project
     *
     * @return true if exists, false - not exist
     */
    static boolean isProviderInstalled() {
        try {
            // The layout class is looked up by name, and only ClassNotFoundException is caught,
            // not NoClassDefFoundError.
            Class.forName("com.amazon.device.ads.AdLayout");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    void adToView() {
        if(null == mAdLayout) return;

        // The layout fills the parent's width and wraps its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(mAdLayout, layoutParams);

    }

    /**
     * BANNER_NOT_DEFINED reaches the default branch and asks for SIZE_AUTO, while the credentials
     * for that case come from the container size in dp.
     */
    com.amazon.device.ads.AdSize getAdSize() {
        BannerInfoProvider adSizeProvider = getBannerInfoProvider();
        AdSize adSize = adSizeProvider.getSize();
        switch (adSize) {
            case BANNER_300x250:
                return com.amazon.device.ads.AdSize.SIZE_300x250;

            case BANNER_320x50:
                return com.amazon.device.ads.AdSize.SIZE_320x50;

            case BANNER_728x90:
                return com.amazon.device.ads.AdSize.SIZE_728x90;

            default:
                return com.amazon.device.ads.AdSize.SIZE_AUTO;

        }
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> sizes = new HashSet<>();
        sizes.add(AdSize.BANNER_300x250);
        sizes.add(AdSize.BANNER_320x50);
        sizes.add(AdSize.BANNER_728x90);
        return sizes;
    }

    @Override
    void init(Context context, @Nullable String gdprPolicy) {
        MediationContext mediationContext = getMediationContext();

        // The flag is written whenever GDPR applies, whatever the user's consent; otherwise nothing
        // is written.
        if (mediationContext.isGDPRApplicable()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("IABConsent_SubjectToGDPR", "1");
            editor.apply();
        }
        // Unlike the AdColony app id, the key is read from size-matched credentials. A missing key
        // calls failLoad, which leaves the state at 2, so initializeProviderSDK does not mark the
        // provider ready.
        String keyToLoad = getCredentialsBySizeForView().get(KEY_KEY);

        if (null == keyToLoad) {
            failLoad("key is null");
            return;
        }

        AdRegistration.B(keyToLoad);
        loadNextAd();
    }

    @Override
    public void loadNextAd() {

        Context context = getContext();

        // The layout is built only on the first call that has a context. The MATCH_PARENT params
        // set here are separate from the params that adToView later passes to addView.
        if (null != context && null == mAdLayout) {
            mAdLayout = new AdLayout(context, getAdSize());
            mAdLayout.setListener(adListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mAdLayout.setLayoutParams(layoutParams);
        }
        // If the context is null and no layout exists yet, the load is reported as failed.
        if (null == mAdLayout) {
            failLoad("context is null");
            return;
        }
        // Later calls reuse the same layout and only trigger another load.
        mAdLayout.loadAd();

    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Only DESTROY is acted on, and only when a layout exists. After it, the next loadNextAd
        // builds a new layout.
        if(null == mAdLayout) return;
        switch (action){
            case DESTROY:
                destroy();
                break;
        }
    }

    /**
     * This lowers the minimum API level below the base default, so initializeProviderSDK's version
     * check accepts older devices for this provider.
     */
    @Override
    public int getMinAndroidApiVer() {
        return Build.VERSION_CODES.DONUT;
    }
}
