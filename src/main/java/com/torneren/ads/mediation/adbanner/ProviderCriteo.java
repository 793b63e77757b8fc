/*
 * Serves banners through the Criteo SDK. init reads the size-specific credentials and builds a
 * banner ad unit, adding an interstitial unit when the same network also has an interstitial
 * config. It registers the units with the SDK under the publisher id, then creates a
 * CriteoBannerView bound to the banner unit and starts a load. Load, failure and click callbacks
 * come back to this class as the banner listener and are forwarded to loadSuccess, failLoad and
 * click. init must run before loadNextAd, because a missing view is reported as a failure.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoBannerAdListener;
import com.criteo.publisher.CriteoBannerView;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.BannerAdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.ProviderUpdateAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProviderCriteo extends BannerProviderBase implements CriteoBannerAdListener {

    public static final String KEY_PUBLISHER_ID = "publisherId";
    public static final String KEY_AD_UNIT = "adUnit";

    /**
     * Kept so that the view created at the end of init is tied to the same unit that was
     * registered with the SDK.
     */
    private BannerAdUnit bannerAdUnit;
    private CriteoBannerView bannerView;

    ProviderCriteo(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, Listener listener, BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * Only 320x50 and 300x250 are told apart; any other requested size, such as 728x90, yields
     * 320x50.
     */
    private com.criteo.publisher.model.AdSize getAdSize() {
        AdSize adSize = getBannerInfoProvider().getSize();
        AdSize bannerSize = AdSize.BANNER_320x50;
        if (adSize == bannerSize) {
            return new com.criteo.publisher.model.AdSize(320, 50);
        } else if (adSize == AdSize.BANNER_300x250) {
            return new com.criteo.publisher.model.AdSize(300, 250);
        }
        return new com.criteo.publisher.model.AdSize(320, 50);
    }

    /**
     * Looks the view class up by name, so a missing SDK shows up as ClassNotFoundException.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.criteo.publisher.CriteoBannerView");
            return true;
        } catch (ClassNotFoundException ignore) {
        }
        return false;
    }

    @Override
    void adToView() {
        if (bannerView == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(bannerView, params);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> sizes = new HashSet<>();
        sizes.add(AdSize.BANNER_320x50);
        sizes.add(AdSize.BANNER_300x250);
        return sizes;
    }

    @Override
    void init(Context context, @Nullable String config) {
        MediationContext mediationContext = getMediationContext();
        // Fetches this network's configs for every ad type, keyed by type name, so an interstitial
        // entry can be found below.
        Map<String, AdNetworkConfig> allMap =
                mediationContext.getAdNetworkConfigForAllTypes(getAdNetworkConfig().getName());
        List<AdUnit> adUnitList = new ArrayList<>();

        Map<String, String> credentials = getCredentialsBySizeForView();

        String targetUnitBanner = credentials.get(KEY_AD_UNIT);
        // Without a banner unit nothing can be built, so init fails before it touches the SDK.
        if (targetUnitBanner == null) {
            failLoad("adUnit is null");
            return;
        }

        bannerAdUnit = new BannerAdUnit(targetUnitBanner, getAdSize());
        adUnitList.add(bannerAdUnit);

        // The interstitial unit is optional: if the config or its unit key is missing, the list
        // holds only the banner unit.
        AdNetworkConfig config_interstitial = allMap.get(
                "interstitial");
        if (config_interstitial != null) {
            Map<String, String> credentials_interstitial = config_interstitial.getCredentials();
            String targetUnitInterstitial = credentials_interstitial.get(KEY_AD_UNIT);
            if (targetUnitInterstitial != null) {
                adUnitList.add(new InterstitialAdUnit(targetUnitInterstitial));
            }
        }

        String publisherId = credentials.get(KEY_PUBLISHER_ID);

        // This check comes after the unit list is built, but a missing publisher id still fails
        // before SDK setup or view creation.
        if (publisherId == null) {
            failLoad("publisherId is null");
            return;
        }

        // The application context is cast to Application for the builder. Any error during SDK
        // setup is swallowed, and the view is still created and asked to load.
        try {
            Criteo.Builder builder = new Criteo.Builder((Application) context.getApplicationContext(), publisherId)
                    .adUnits(adUnitList);
            builder.init();
        } catch (Throwable ignore) {
        }

        bannerView = new CriteoBannerView(context, bannerAdUnit);
        bannerView.setCriteoBannerAdListener(this);
        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        // If this runs before init has built the view, or after init failed, it reports a failure
        // with an empty message instead of loading.
        if (bannerView == null) {
            failLoad("");
            return;
        }
        bannerView.loadAd();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction actionType, Activity activity) {
        if (bannerView == null) {
            return;
        }
        // Only DESTROY is handled; pause and resume leave the view untouched.
        switch (actionType) {
            case DESTROY:
                bannerView.destroy();
                break;
        }
    }

    @Override
    public void onAdReceived(@NonNull CriteoBannerView bannerView) {
        loadSuccess();
    }

    @Override
    public void onAdFailedToReceive(CriteoErrorCode criteoErrorCode) {
        // The error enum's toString becomes the failure message.
        failLoad(criteoErrorCode.toString());
    }

    @Override
    public void onAdClicked() {
        click();
    }

    @Override
    public void onAdLeftApplication() {

    }
}
