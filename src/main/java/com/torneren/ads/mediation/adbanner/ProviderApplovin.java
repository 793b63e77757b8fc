/*
 * Wraps an AppLovin banner view as one banner provider. init builds the SDK instance and a single
 * AppLovinAdView on its first call, then each init and loadNextAd asks that view for its next ad.
 * The view reports back through this class, which is both its load listener and its click
 * listener, and those callbacks forward to loadSuccess, failLoad and click. adToView places the
 * view centered at its natural size, and updateProviderSDK forwards resume, pause and destroy to
 * it; after destroy the field is null, so later loads and placements do nothing until init runs
 * again.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.HashSet;
import java.util.Set;

public class ProviderApplovin extends BannerProviderBase implements AppLovinAdLoadListener, AppLovinAdClickListener {

    public static final String KEY_SDK_KEY = "SDKKey";
    public static final String KEY_ZONE_ID = "zoneId";

    private AppLovinAdView adView;

    ProviderApplovin(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * Returns false when the SDK classes cannot be resolved; the namespace value itself is never
     * used, only the class reference matters.
     */
    static boolean isProviderInstalled() {
        try {
            // The dead throw lets the catch clause name ClassNotFoundException, which the compiler
            // would otherwise reject as never thrown; a missing SDK class surfaces when the class
            // reference below resolves.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Touching an SDK class checks that the SDK is on the classpath
            String namespace = AppLovinAdView.class.getName();
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError ignore) {
        }
        return false;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        loadSuccess();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The numeric SDK error code becomes the failure text by string concatenation, so a code
        // of 3 is passed on as "3".
        failLoad("" + errorCode);
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        click();
    }

    @Override
    void adToView() {
        // There is nothing to place before init has built the view or after DESTROY has cleared
        // it.
        if (adView == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(adView, params);
    }

    /**
     * Maps the requested size to an SDK size: 728x90 gives LEADER, 300x250 gives MREC, and any
     * other size, including 320x50, falls back to BANNER.
     */
    AppLovinAdSize getAdSize() {
        AppLovinAdSize adSizeLocal = AppLovinAdSize.BANNER;
        switch (getBannerInfoProvider().getSize()) {
            case BANNER_728x90:
                return AppLovinAdSize.LEADER;
            case BANNER_300x250:
                return AppLovinAdSize.MREC;
            default:
                return adSizeLocal;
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
    void init(Context context, @Nullable String config) {
        // The SDK instance and the view are built only once; later init calls only start a fresh
        // load on the existing view.
        if (adView == null) {
            String sdkKey = getAdNetworkConfig().getCredentials().get(KEY_SDK_KEY);
            AppLovinSdk sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(context), context);
            sdk.initializeSdk((AppLovinSdk.SdkInitializationListener) null);
            String zoneId = getCredentialsBySizeForView().get(KEY_ZONE_ID);
            // A zone id that is blank or only whitespace counts as absent, so the view is created
            // without a zone.
            if (zoneId != null && zoneId.trim().length() > 0) {
                adView = new AppLovinAdView(sdk, getAdSize(), zoneId, context);
            } else {
                adView = new AppLovinAdView(sdk, getAdSize(), context);
            }
            // The listeners are set before loadNextAd below, so the first result reaches
            // adReceived or failedToReceiveAd.
            adView.setAdLoadListener(this);
            adView.setAdClickListener(this);
        }
        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        if (adView != null) {
            adView.loadNextAd();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction actionType, Activity activity) {
        if (adView == null) {
            return;
        }
        switch (actionType) {
            case RESUME:
                adView.resume();
                break;
            case PAUSE:
                adView.pause();
                break;
            case DESTROY:
                adView.destroy();
                // Clearing the field turns every other method into a no-op and lets a later init
                // build a new view.
                adView = null;
                break;
        }
    }
}
