package com.torneren.ads.mediation.adbanner;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.util.Map;

/**
 * Common part of banner provider. Contain common methods and fields
 *
 */
public abstract class BannerProviderBase implements BannerProvider {

    /**
     * Initialization state of SDK (0 - not ready, 1 - ready, 2 - fail, 3 - loaded; not ready by default)
     */
    protected int initializationState = 0;

    /**
     * Mediation Ad-Manager
     */
    @NonNull
    private final MediationContext mediationContext;

    /**
     * Ad Network config
     */
    @NonNull
    private final AdNetworkConfig adNetworkConfig;

    /**
     * Mediation Ad-Manager listener
     */
    @NonNull
    private final Listener listener;

    /*Context*/
    @Nullable
    private Context context;


    @NonNull
    private final BannerInfoProvider bannerInfoProvider;

    /**
     * Takes all four collaborators and keeps them for the life of the provider; the context stays
     * null until initializeProviderSDK runs, so getContext() returns null before that call.
     */
    BannerProviderBase(@NonNull MediationContext mediationContext, @NonNull AdNetworkConfig adNetworkConfig, @NonNull Listener listener, @NonNull BannerInfoProvider bannerInfoProvider) {
        this.mediationContext = mediationContext;
        this.adNetworkConfig = adNetworkConfig;
        this.listener = listener;
        this.bannerInfoProvider = bannerInfoProvider;
    }

    /**
     * Give every web view inside the banner a nearly transparent background
     */
    private void patchWebView(View bannerView) {
        // Walks the banner's view tree one level at a time. A WebView is handled before the
        // ViewGroup branch because WebView is itself a ViewGroup, so its own children are never
        // visited.
        if (bannerView instanceof WebView) {
            WebView wv = (WebView) bannerView;
            // Alpha 1 out of 255 makes the background nearly transparent without being fully
            // transparent, so the ad's own content shows through the banner area.
            wv.setBackgroundColor(Color.argb(1, 0, 0, 0));
        } else if (bannerView instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) bannerView;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = g.getChildAt(i);
                patchWebView(v);
            }
        }
    }

    /**
     * Add banner view to screen and inform Mediation Ad-Manager
     *
     * @param bannerView      banner content
     * @param layoutParams    banner layout
     */
    protected void addView(View bannerView, ViewGroup.LayoutParams layoutParams){
        // The web views are patched before the listener gets the view, so the background is
        // already set when the parent attaches it.
        patchWebView(bannerView);
        listener.onLoadSuccess(getAdNetworkConfig().getName(), bannerView, layoutParams);
    }

    /**
     * @return Ad Network config
     */
    @Override
    @NonNull
    public AdNetworkConfig getAdNetworkConfig(){
        return adNetworkConfig;
    }


    @NonNull
    protected BannerInfoProvider getBannerInfoProvider() {
        return bannerInfoProvider;
    }

    /**
     * Get application context
     * @return Context
     */
    @Nullable
    public Context getContext() {
        return context;
    }

    /**
     * Get credentials for current banner size
     *
     * @return credentials
     */
    protected Map<String, String> getCredentialsBySizeForView() {
        // The fixed sizes look up credentials by their exact pixel pair, for example BANNER_320x50
        // asks for getCredentials(320, 50).
        if (getBannerInfoProvider().getSize() == AdSize.BANNER_300x50) {
            return getAdNetworkConfig().getCredentials(300, 50);
        } else if (getBannerInfoProvider().getSize() == AdSize.BANNER_320x50) {
            return getAdNetworkConfig().getCredentials(320, 50);
        } else if (getBannerInfoProvider().getSize() == AdSize.BANNER_300x250) {
            return getAdNetworkConfig().getCredentials(300, 250);
        } else if (getBannerInfoProvider().getSize() == AdSize.BANNER_728x90) {
            return getAdNetworkConfig().getCredentials(728, 90);
        } else {
            //return by container size
            int w = getBannerInfoProvider().getContainerWidthDp();
            int h = getBannerInfoProvider().getContainerHeightDp();
            return getAdNetworkConfig().getCredentials(w, h);
        }
    }

    /**
     * Method should fill banner view from  advertisement content
     */
    abstract void adToView();

    /**
     * Executed each time the ad is clicked
     */
    void click() {
        listener.onClick();
    }

    /**
     * Executed each time loading ads from provider fails
     */
    void failLoad(String reason) {
        //set fail state
        initializationState = 2;
        //if provider is not active, we should no start switching. Execution is stopped
        if (!getBannerInfoProvider().isProviderActive(getAdNetworkConfig().getName())) return;
        //mark that ads unavailable
        BannerAdsManager.isBannerAvailable = false;
        // This point is reached only for the active provider; an inactive one records state 2 and
        // returns before the shared flag, the log and the listener are touched.
        AdsATALog.i(String.format("#PROVIDER =%s=(Banner) Error: %s", getAdNetworkConfig().getName(), reason));
        AdsATALog.i(String.format("#PROVIDER =%s=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...", getAdNetworkConfig().getName()));
        //notify parent that fail load ads
        listener.onLoadFailed();
    }

    @Override
    public int getInitializationState() {
        return initializationState;
    }

    /**
     * Get Mediation Ad-Manager
     * @return Mediation Ad-Manager
     */
    @NonNull
    public MediationContext getMediationContext() {
        return mediationContext;
    }


    /**
     * Initialization of singleton SDK
     *
     * @param context   Context
     * @param gdprPolicy GDPR policy, may be null
     */
    @Override
    public void initializeProviderSDK(final Context context, @Nullable final String gdprPolicy) {
        // The context is stored before the checks below, so getContext() is already set even when
        // the size or API check fails.
        this.context = context;
        //check if banner size is supported by provider(if it is not predefined)
        if (getBannerInfoProvider().getSize() != AdSize.BANNER_NOT_DEFINED) {
            //there is request for specific banner size. Check if this size is supported by current provider
            if (!getSupportedSizes().contains(getBannerInfoProvider().getSize())) {
                failLoad(getBannerInfoProvider().getSize() + " not supported");
                return;
            }
        }
        //check if device support by android version
        if (Build.VERSION.SDK_INT < getMinAndroidApiVer()) {
            failLoad(String.format("%s support only android api %s or higher", getAdNetworkConfig().getName(), String.valueOf(getMinAndroidApiVer())));
            return;
        }
        // Throwable also catches Errors such as missing SDK classes, so a broken or absent SDK
        // ends in state 2 instead of crashing the caller.
        try {
            //instantiate ads container
            init(context, gdprPolicy);
            //ad is in initialization state
            if(initializationState == 0) {
                initializationState = 1;
            }
            AdsATALog.i(String.format("#PROVIDER =%s=(Banner) INSTANTIATED", getAdNetworkConfig().getName()));
        } catch (Throwable e) {
            //try to free some memory
            System.gc();
            AdsATALog.e(String.format("#PROVIDER =%s=(Banner) INSTANTIATE FAILED: %s", getAdNetworkConfig().getName(), e.getMessage()));
            //notice that we have fail initialize it
            boolean isFirstTimeFail = initializationState != 2;
            initializationState = 2;
            //if this is the first time fail - notice in this, for giving a time to other providers
            listener.onInitializationFailed(isFirstTimeFail, getAdNetworkConfig().getName());
        }
    }

    /**
     * Method should init Provider SDK
     *  @param context   parent context
     * @param gdprPolicy GDPR policy, may be null
     */
    abstract void init(Context context, @Nullable String gdprPolicy);

    /**
     * Executed each time if we have success loading ads from provider
     */
    void loadSuccess() {
        // State 3 is recorded even when the ad is not shown, so a later call can still display it.
        initializationState = 3;
        // The ad is shown only for the active provider or the one with the highest eCPM, which
        // keeps other providers from placing views.
        if (getBannerInfoProvider().isProviderActive(getAdNetworkConfig().getName()) ||
                getBannerInfoProvider().isProviderHighestECPM(getAdNetworkConfig().getName())) {
            adToView();
        }
    }

    @Override
    public int getRtbProviderId() {
        return 0;
    }

    @Override
    public int getMinAndroidApiVer() {
        // Providers that need a different minimum API override this; initializeProviderSDK fails
        // the load below it.
        return Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    public void setAutoRefresh(boolean isAutoRefresh) {
        this.autoRefresh = isAutoRefresh;
    }

    protected boolean autoRefresh = true;
}
