/*
 * Shows one banner from the Yandex SDK inside the mediation banner framework. init picks the SDK
 * ad size from the requested banner size and then calls loadNextAd. loadNextAd discards any
 * previous BannerAdView, builds a new one from the block id and targeting params, and starts the
 * request. The SDK reports back through the BannerAdEventListener callbacks, which this class
 * turns into loadSuccess, failLoad and click. adToView attaches the loaded view, and
 * updateProviderSDK releases it.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.AdProvider;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.common.TargetingParam;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers itself as the listener of each view it creates, so the SDK callbacks below report on
 * whichever view mAdView holds at the time.
 */
public class ProviderYandex extends BannerProviderBase implements BannerAdEventListener {
    /**
     * Key looked up in the credentials map from getCredentialsBySizeForView(); if the entry is
     * absent, loading fails with "blockId is null" instead of creating a view.
     */
    public static final String KEY_BLOCK_ID = "BLOCK_ID";
    public static final String KEY_API_KEY = "API_KEY";

    /**
     * Only the view from the latest request. It is replaced on each loadNextAd and null after
     * destroy, and every method that touches it checks for null first.
     */
    private BannerAdView mAdView;
    /**
     * Starts as flexibleSize so that a load before init still has a size; init overwrites it.
     */
    private com.yandex.mobile.ads.banner.AdSize mAdSize = com.yandex.mobile.ads.banner.AdSize.flexibleSize();

    ProviderYandex(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, BannerProvider.Listener listener, BannerProvider.BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * Safe to call repeatedly, because the field is cleared after the SDK view is destroyed.
     */
    private void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    /**
     * Looks up the SDK's class by reflection so callers can skip this provider when the Yandex
     * library is not present at runtime.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName(AdProvider.YANDEX_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    void init(Context context, @Nullable String s) {
        // Maps the three fixed sizes one to one; any other requested size falls back to a flexible
        // banner.
        switch (getBannerInfoProvider().getSize()) {
            case BANNER_300x250:
                mAdSize = com.yandex.mobile.ads.banner.AdSize.BANNER_300x250;
                break;
            case BANNER_320x50:
                mAdSize = com.yandex.mobile.ads.banner.AdSize.BANNER_320x50;
                break;
            case BANNER_728x90:
                mAdSize = com.yandex.mobile.ads.banner.AdSize.BANNER_728x90;
                break;
            default:
                mAdSize = com.yandex.mobile.ads.banner.AdSize.flexibleSize();
                break;
        }

        // Runs after mAdSize is set, so the first request already uses the mapped size.
        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        final Context context = getContext();
        // With no context it returns without calling failLoad, so no load result is reported for
        // this attempt.
        if (context == null) {
            return;
        }
        String blockId = getCredentialsBySizeForView().get(KEY_BLOCK_ID);
        if (blockId == null) {
            failLoad("blockId is null");
            return;
        }
        // Destroys the previous view before creating a new one, so at most one SDK view is live at
        // a time.
        destroy();
        mAdView = new BannerAdView(context);
        mAdView.setBlockId(blockId);
        mAdView.setAdSize(mAdSize);
        MediationContext mediationContext = getMediationContext();
        String interests = mediationContext.getTargetingParam(TargetingParam.INTERESTS);
        String latitude = mediationContext.getTargetingParam(TargetingParam.USER_LATITUDE);
        String longitude = mediationContext.getTargetingParam(TargetingParam.USER_LONGITUDE);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Sends interests as the context query only when that targeting param is set.
        if (interests != null) {
            builder.setContextQuery(interests);
        }
        // Yields a location only when both latitude and longitude params are set; otherwise none
        // is sent.
        Location location = TargetingParam.getLocation(latitude, longitude);
        if (location != null) {
            builder.setLocation(location);
        }
        AdRequest adRequest = builder.build();
        // The listener is set before loadAd so that no callback from this request is missed.
        mAdView.setBannerAdEventListener(this);
        mAdView.loadAd(adRequest);
    }

    @Override
    void adToView() {
        if (mAdView == null) {
            return;
        }
        // WRAP_CONTENT lets the container take the size the SDK view chooses, including a flexible
        // one.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mAdView, layoutParams);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        // Builds a new set on each call. The flexible size that init can fall back to is not
        // listed.
        Set<AdSize> set = new HashSet<>();
        set.add(AdSize.BANNER_300x250);
        set.add(AdSize.BANNER_320x50);
        set.add(AdSize.BANNER_728x90);
        return set;
    }

    @Override
    public void onAdLoaded() {
        loadSuccess();
    }

    @Override
    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
        failLoad(adRequestError.getDescription());
    }

    @Override
    public void onLeftApplication() {
        // Leaving the app after a banner tap is counted as the click event.
        click();
    }

    @Override
    public void onReturnedToApplication() {

    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Only DESTROY has an effect; PAUSE and RESUME leave the view untouched.
        if (mAdView == null) {
            return;
        }
        // TODO: is pause and resume need here?
        if (action == ProviderUpdateAction.DESTROY) {
            destroy();
        }
    }

}
