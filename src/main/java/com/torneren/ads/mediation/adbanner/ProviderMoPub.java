/*
 * Shows MoPub banners inside the mediation container. init makes sure the MoPub SDK is
 * initialized, registering this provider with the shared initialization listener when it is not.
 * Either path ends in onInitializationFinished, which builds the MoPubView once, sets its unit,
 * refresh, size and keywords, and requests an ad. The view's listener callbacks turn SDK outcomes
 * into loadSuccess, failLoad and click on the base class, and adToView attaches the view. A
 * DESTROY update releases the view, after which the view-dependent calls do nothing.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.mopub.MoPubSingleSdkInitializationListener;

import java.util.HashSet;
import java.util.Set;

/**
 * One instance serves as both the banner listener for its own view and the callback for SDK
 * initialization.
 */
public class ProviderMoPub extends BannerProviderBase implements MoPubView.BannerAdListener, SdkInitializationListener {
    /**
     * Credential key for the ad unit, read both to initialize the SDK and to configure the view.
     */
    public static final String KEY_AD_UNIT_ID = "ADUNIT_ID";
    private MoPubView moPubView;

    ProviderMoPub(MediationContext mediationContext, AdNetworkConfig adNetworkConfig, BannerProvider.Listener listener, BannerProvider.BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * Lets the mediation layer check whether this provider can be built; a linkage failure while
     * resolving the MoPub class returns false instead of propagating.
     */
    static boolean isProviderInstalled() {
        try {
            // The dead throw lets the catch for ClassNotFoundException compile; a missing SDK
            // class surfaces when the class reference below resolves (MoPub.SDK_VERSION is a
            // constant the compiler inlines, so reading it never touches the SDK).
            if (false) {
                throw (ClassNotFoundException) null;
            }
            String version = MoPub.class.getName();
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    @Override
    void adToView() {
        // Does nothing until onInitializationFinished has created the view, or after DESTROY has
        // cleared it.
        if (moPubView == null)
            return;
        // The view fills the container's width, and its height wraps the loaded ad.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(moPubView, layoutParams);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        // Builds a new set on each call, so a caller may change the returned set freely.
        Set<AdSize> supportedSizes = new HashSet<>(4);
        supportedSizes.add(AdSize.BANNER_320x50);
        supportedSizes.add(AdSize.BANNER_300x250);
        supportedSizes.add(AdSize.BANNER_300x50);
        supportedSizes.add(AdSize.BANNER_728x90);
        return supportedSizes;
    }

    @Override
    void init(Context context, @Nullable String options) {
        // When the SDK is already up, initialization is skipped and the view is built
        // synchronously on this call.
        if (!MoPub.isSdkInitialized()) {
            //Before creating MoPubView, the MoPub SDK must be initialized
            String adUnitId = getAdNetworkConfig().getCredentials().get(KEY_AD_UNIT_ID);
            if (adUnitId == null) {
                failLoad("adUnitId is null");
                return;
            }
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();
            // This provider is registered on the shared singleton, and that singleton, not this
            // instance, is what initializeSdk receives.
            final MoPubSingleSdkInitializationListener listener = MoPubSingleSdkInitializationListener.getInstance();
            listener.addListener(this);
            MoPub.initializeSdk(context, sdkConfiguration, listener);
        } else {
            onInitializationFinished();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (moPubView == null) {
            return;
        }
        switch (action) {
            // DESTROY releases the view and nulls it, so loadNextAd, setAutoRefresh and adToView
            // become no-ops; other actions are ignored.
            case DESTROY:
                moPubView.destroy();
                moPubView = null;
                break;
        }
    }

    @Override
    public void loadNextAd() {
        if (moPubView != null)
            moPubView.loadAd();
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        // The base class keeps the flag, which a view built later reads at creation; a view that
        // already exists is updated directly.
        super.setAutoRefresh(autoRefresh);
        if (moPubView != null) {
            moPubView.setAutorefreshEnabled(autoRefresh);
        }
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        loadSuccess();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // The MoPub error code's string form becomes the failure reason.
        failLoad(errorCode.toString());
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        click();
    }

    /**
     * Expanding and collapsing are not reported to the mediation layer.
     */
    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }

    @Override
    public void onInitializationFinished() {
        Context context = getContext();
        // The view is created only once; with no context nothing is built, and the loadNextAd
        // below then does nothing.
        if (moPubView == null && context != null) {
            String adUnitId = getCredentialsBySizeForView().get(KEY_AD_UNIT_ID);
            if (adUnitId == null) {
                failLoad("adUnitId is null");
                return;
            }

            moPubView = new MoPubView(context);
            moPubView.setBannerAdListener(this);
            moPubView.setAdUnitId(adUnitId);
            moPubView.setAutorefreshEnabled(autoRefresh);

            // Both 50-high sizes map to HEIGHT_50, 300x250 to HEIGHT_250 and 728x90 to HEIGHT_90;
            // any other size also falls back to HEIGHT_50.
            switch (getBannerInfoProvider().getSize()) {
                case BANNER_320x50:
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                    break;
                case BANNER_300x250:
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
                    break;
                case BANNER_300x50:
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                    break;
                case BANNER_728x90:
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_90);
                    break;
                default:
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
            }
            // Keywords are applied only when the mediation context supplies the "keywords"
            // targeting param.
            String keywords = getMediationContext().getTargetingParam("keywords");
            if (keywords != null) {
                moPubView.setKeywords(keywords);
            }
        }
        // Runs on every initialization callback, so a view that already exists simply requests a
        // new ad.
        loadNextAd();
    }
}
