/*
 * Serves banners through Google Mobile Ads' AdManagerAdView. init initializes MobileAds and then
 * loads. Each loadNextAd first destroys the current view, then builds a fresh one with the
 * size-specific ad unit id, the mapped SDK size and a shared listener, and sends a default
 * AdRequest. The listener field forwards load, failure and click events to loadSuccess, failLoad
 * and click. adToView sizes the view in pixels from its dp size, and updateProviderSDK forwards
 * pause, resume and destroy.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProviderGAM extends BannerProviderBase {

    /**
     * This is the credential key for the ad unit id that loadNextAd reads.
     */
    public static final String KEY_PLACEMENT_ID = "AdUnitId";

    private AdManagerAdView adView;

    ProviderGAM(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    static boolean isProviderInstalled() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Touching an SDK member checks that the SDK is on the classpath
            int version = AdManagerAdView.b;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError ignore) {
        }
        return false;
    }

    /**
     * Shared by loadNextAd and DESTROY; nulling the field makes adToView and updateProviderSDK
     * skip their work until a new view exists.
     */
    private void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * One listener instance is reused by each view that loadNextAd creates, so callbacks from any
     * of them reach the same base-class methods.
     */
    AdListener adListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {
            failLoad(errorCode.toString());
        }

        @Override
        public void onAdLoaded() {
            loadSuccess();
        }

        @Override
        public void onAdClicked() {
            click();
        }

        @Override
        public void onAdClosed() {
            // Open and close events only defer to the SDK listener's default behaviour.
            super.onAdClosed();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };


    /**
     * 320x50 gives BANNER, 300x250 gives MEDIUM_RECTANGLE, 728x90 gives LEADERBOARD, and any other
     * size falls back to BANNER.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        com.google.android.gms.ads.AdSize adSize;
        if (getBannerInfoProvider().getSize() == AdSize.BANNER_320x50) {
            adSize = com.google.android.gms.ads.AdSize.BANNER;
        } else if (getBannerInfoProvider().getSize() == AdSize.BANNER_300x250) {
            adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
        } else if (getBannerInfoProvider().getSize() == AdSize.BANNER_728x90) {
            adSize = com.google.android.gms.ads.AdSize.LEADERBOARD;
        } else {
            adSize = com.google.android.gms.ads.AdSize.BANNER;
        }
        return adSize;
    }

    @Override
    void adToView() {
        Context context = getContext();
        if (adView == null || context == null) {
            return;
        }
        LinearLayout.LayoutParams params;
        // A smart banner has no fixed size, so it wraps its content; any other size is converted
        // from dp to pixels.
        if (adView.getAdSize().equals(com.google.android.gms.ads.AdSize.SMART_BANNER)) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // MEDIUM_RECTANGLE is 300x250 dp, so at density 2.0 it becomes 600x500 pixels; the int
            // casts truncate any fraction toward zero.
            float scale = context.getResources().getDisplayMetrics().density;
            int width = (int) (adView.getAdSize().getWidth() * scale);
            int height = (int) (adView.getAdSize().getHeight() * scale);
            params = new LinearLayout.LayoutParams(width, height);
        }

        addView(adView, params);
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
    void init(Context context, @Nullable String config) {
        MobileAds.initialize(context);
        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The old view is destroyed before the credential check, so a missing ad unit id leaves no
        // view at all.
        destroy();
        Map<String, String> credentials = getCredentialsBySizeForView();
        String adUnitId = credentials.get(KEY_PLACEMENT_ID);
        if (adUnitId == null) {
            failLoad("placementId is null");
            return;
        }

        adView = new AdManagerAdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(getAdSize());
        adView.setAdListener(adListener);

        // This is a plain request with no targeting extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction actionType, Activity activity) {
        if (adView == null) {
            return;
        }
        switch (actionType) {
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
