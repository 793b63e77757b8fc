/*
 * Banner provider backed by the Google Mobile Ads SDK. init initializes MobileAds and calls
 * loadNextAd, which discards any previous AdView, then builds a new one for the size-matched
 * placement id and loads a plain request. The shared adListener routes a load to loadSuccess, a
 * failure to failLoad and a click to click. adToView then sizes the held view and passes it on
 * through addView, while updateProviderSDK pauses, resumes or destroys the current view.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.HashSet;
import java.util.Set;

public final class ProviderAdMob extends BannerProviderBase {

    public static final String KEY_PLACEMENT_ID = "placementId";

    private AdView adView;

    /**
     * The open and close callbacks only defer to the superclass. Load, failure and click feed the
     * base class's state and the mediation listener.
     */
    AdListener adListener = new AdListener() {

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdLoaded() {
            loadSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {
            failLoad(errorCode.toString());
        }

        @Override
        public void onAdClicked() {
            click();
        }

    };

    ProviderAdMob(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * The field is cleared after destroying, so later adToView or lifecycle calls see no view.
     */
    private void destroy() {
        if(null != adView) {
            adView.destroy();
            adView = null;
        }
    }


    /**
     * BANNER_NOT_DEFINED is the only size that reaches the fallback, because 300x50 already fails
     * the supported-size check in initializeProviderSDK.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        AdSize adSize = getBannerInfoProvider().getSize();

        if (adSize == AdSize.BANNER_320x50) {
            return com.google.android.gms.ads.AdSize.BANNER;
        } else if (adSize == AdSize.BANNER_300x250) {
            return com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
        } else if (adSize == AdSize.BANNER_728x90) {
            return com.google.android.gms.ads.AdSize.LEADERBOARD;
        }
        return com.google.android.gms.ads.AdSize.BANNER;
    }

    static boolean isProviderInstalled() {
        try {
            // Same probe as in the other providers: the dead throw makes the checked exception
            // catchable, and reading a static field of AdView raises NoClassDefFoundError when the
            // SDK is absent.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            @SuppressWarnings("unused")
            int x = AdView.b;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    @Override
    void adToView() {
        Context context = getContext();
        // Both the view and the context stored by initializeProviderSDK are needed here, because
        // the context supplies the screen density.
        if (null == adView || null == context) return;

        LinearLayout.LayoutParams layoutParams;

        if (adView.getAdSize().equals(com.google.android.gms.ads.AdSize.SMART_BANNER)) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Fixed sizes are converted from dp to pixels by density, and the int cast truncates
            // any fraction. For example, a 300x250 ad at density 2.0 becomes 600x500 pixels.
            final float scale = context.getResources().getDisplayMetrics().density;
            int width = (int) (adView.getAdSize().getWidth() * scale);
            int height = (int) (adView.getAdSize().getHeight() * scale);
            layoutParams = new LinearLayout.LayoutParams(width, height);
        }
        addView(adView, layoutParams);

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
        MobileAds.initialize(context);
        loadNextAd();
    }

    @Override
    public void loadNextAd() {

        Context context = getContext();
        // With no context the call returns without reporting any failure, unlike a missing
        // placement id.
        if (null == context) return;

        // Each load starts from a fresh AdView, so the earlier view is destroyed first and never
        // shown again.
        destroy();

        String mPlacementIdToLoad = getCredentialsBySizeForView().get(KEY_PLACEMENT_ID);
        if (null == mPlacementIdToLoad) {
            failLoad("placementId is null");
            return;
        }

        adView = new AdView(context);
        adView.setAdUnitId(mPlacementIdToLoad);
        adView.setAdSize(getAdSize());
        adView.setAdListener(adListener);
        MediationContext mediationContext = getMediationContext();
        mediationContext.getTargetingParam("latitude");
        mediationContext.getTargetingParam("longitude");
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Every action is ignored until a view exists.
        if(null == adView) return;
        switch (action){
            case PAUSE:
                adView.pause();
                break;
            case RESUME:
                adView.resume();
                break;
            case DESTROY:
                destroy();
                break;
        }
    }

}
