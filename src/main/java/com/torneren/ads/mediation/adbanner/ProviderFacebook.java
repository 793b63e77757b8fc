/*
 * Shows banners through the Facebook ads SDK. Unlike a provider that keeps one view, each
 * loadNextAd destroys the current AdView and builds a new one from the size-specific placement id
 * and the mapped SDK size, passing this class as the listener in the load config. init does
 * nothing beyond that first load. Callbacks forward to loadSuccess, failLoad and click, and an
 * error also destroys and clears the view, so adToView then has nothing to place.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProviderFacebook extends BannerProviderBase implements AdListener {

    public static final String KEY_PLACEMENT_ID = "placementId";

    private AdView adView;

    ProviderFacebook(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    static boolean isProviderInstalled() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Touching an SDK member checks that the SDK is on the classpath
            int version = AdView.b;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError ignore) {
        }
        return false;
    }

    /**
     * 320x50 and 300x50 both map to the 50-high banner, 300x250 to the 250-high rectangle, 728x90
     * to the 90-high banner, and any other size falls back to height 50.
     */
    private com.facebook.ads.AdSize getAdSize() {
        com.facebook.ads.AdSize adSize;
        if (getBannerInfoProvider().getSize() == AdSize.BANNER_320x50) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        } else if (getBannerInfoProvider().getSize() == AdSize.BANNER_300x50) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        } else if (getBannerInfoProvider().getSize() == AdSize.BANNER_300x250) {
            adSize = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        } else if (getBannerInfoProvider().getSize() == AdSize.BANNER_728x90) {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        } else {
            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
        return adSize;
    }

    @Override
    void adToView() {
        if (adView == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(adView, params);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> sizes = new HashSet<>();
        sizes.add(AdSize.BANNER_300x250);
        sizes.add(AdSize.BANNER_320x50);
        sizes.add(AdSize.BANNER_300x50);
        sizes.add(AdSize.BANNER_728x90);
        return sizes;
    }

    @Override
    void init(Context context, @Nullable String config) {
        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        Context context = getContext();
        // Without a context no view can be built, so the call returns without reporting success or
        // failure.
        if (context == null) {
            return;
        }

        Map<String, String> credentials = getCredentialsBySizeForView();
        String placementId = credentials.get(KEY_PLACEMENT_ID);
        // A missing placement id is reported as a load failure and leaves any existing view in
        // place.
        if (placementId == null) {
            failLoad("placementId is null");
            return;
        }
        // Destroys any previous view before replacing it.
        if (adView != null) {
            adView.destroy();
        }
        // The new view starts loading at once, and its results arrive through onAdLoaded or
        // onError on this instance.
        adView = new AdView(context, placementId, getAdSize());
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(this)
                .build());
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction actionType, Activity activity) {
        if (adView == null) {
            return;
        }
        // Only DESTROY is handled; pause and resume do nothing here.
        switch (actionType) {
            case DESTROY:
                adView.destroy();
                break;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Clearing the view on error means adToView places nothing, and the next loadNextAd skips
        // its destroy step.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        failLoad(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loadSuccess();
    }

    @Override
    public void onAdClicked(Ad ad) {
        click();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
