/*
 * Runs an RTB banner auction and can back it with a Google Ad Manager request. init starts Mobile
 * Ads and builds the RTB BannerAdView, which loads for the configured zone. When that load
 * succeeds and a GAM ad unit is configured, the bid's prebid targeting is sent as GAM custom
 * targeting. Once the GAM creative loads, its view tree is searched for a WebView whose script
 * reports whether the RTB bid won. showGAMBanner and rtbLoaded then decide which view adToView
 * attaches and whether loadSuccess or failLoad is reported, and lifecycle updates reach both
 * views.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.common.TargetingParam;
import com.torneren.ads.rtb.Ad;
import com.torneren.ads.rtb.BannerAdEventListener;
import com.torneren.ads.rtb.BannerAdView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProviderRtb extends BannerProviderBase implements BannerAdEventListener {
    public static final String KEY_GAM_AD_UNIT_ID = "GAM_AdUnitId";

    @Nullable
    private BannerAdView rtbBannerAdView;
    @Nullable
    private AdManagerAdView gamAdView;
    /**
     * Set by each onAdLoad and stays 0 until the first RTB load.
     */
    private int rtbProviderId = 0;
    @Nullable
    private String zone = null;

    /**
     * Selects the view that adToView attaches; it becomes true only after a GAM creative loads and
     * the RTB bid did not win.
     */
    private boolean showGAMBanner = false;
    /**
     * True after an RTB load and reset by an RTB failure; lets the RTB banner be reported when GAM
     * fails or loses.
     */
    private boolean rtbLoaded = false;
    private boolean gamLoaded = false;
    /**
     * Holds the child-walk step so each callback can continue with the next sibling; it is
     * reassigned each time a ViewGroup other than a WebView is searched.
     */
    private FindChildWebViewRunnable checkRtbWinInChild = null;

    ProviderRtb(@NonNull MediationContext mediationContext, @NonNull AdNetworkConfig adNetworkConfig, @NonNull BannerProvider.Listener listener, @NonNull BannerProvider.BannerInfoProvider bannerInfoProvider) {
        super(mediationContext, adNetworkConfig, listener, bannerInfoProvider);
    }

    /**
     * Reading a static field of AdManagerAdView forces that class to load, so a missing Google Ads
     * SDK surfaces as NoClassDefFoundError and yields false; the dead throw lets the checked
     * ClassNotFoundException appear in the catch.
     */
    static boolean isProviderInstalled() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            final int v = AdManagerAdView.b;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    @Override
    void adToView() {
        // The choice is made when the view is attached, so it follows the latest GAM outcome.
        if (showGAMBanner) {
            addGAMBannerToView();
        } else {
            addRtbBannerToView();
        }
    }

    private void addRtbBannerToView() {
        if (rtbBannerAdView == null)
            return;
        // The width fills the container, and the height comes from the container height in pixels
        // rather than from the banner size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getBannerInfoProvider().getContainerHeightPx());
        addView(rtbBannerAdView, layoutParams);
    }

    private void addGAMBannerToView() {
        Context context = getContext();
        if (gamAdView == null || context == null)
            return;
        LinearLayout.LayoutParams layoutParams;
        // SMART_BANNER sizes itself, so it wraps; other sizes are in dp and scale by density, e.g.
        // MEDIUM_RECTANGLE 300x250 at density 2.0 becomes 600x500 px, with the int cast dropping
        // any fraction.
        if (gamAdView.getAdSize().equals(com.google.android.gms.ads.AdSize.SMART_BANNER)) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int adWidth = (int) (gamAdView.getAdSize().getWidth() * context.getResources().getDisplayMetrics().density);
            int adHeight = (int) (gamAdView.getAdSize().getHeight() * context.getResources().getDisplayMetrics().density);
            layoutParams = new LinearLayout.LayoutParams(adWidth, adHeight);
        }
        addView(gamAdView, layoutParams);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> supportedSizes = new HashSet<>(3);
        supportedSizes.add(AdSize.BANNER_300x250);
        supportedSizes.add(AdSize.BANNER_320x50);
        supportedSizes.add(AdSize.BANNER_728x90);
        return supportedSizes;
    }

    @Override
    void init(Context context, @Nullable String zone) {
        // Mobile Ads is started on each init, before the RTB request whose load can lead to a GAM
        // request; the options string is used as the RTB zone.
        MobileAds.initialize(context);
        initRtb(context, zone);
    }

    private com.google.android.gms.ads.AdSize getGAMAdSize() {
        com.google.android.gms.ads.AdSize result = com.google.android.gms.ads.AdSize.BANNER;
        AdSize bannerSize = getBannerInfoProvider().getSize();

        // 320x50 maps to BANNER, 300x250 to MEDIUM_RECTANGLE and 728x90 to LEADERBOARD; any other
        // size keeps the initial BANNER.
        if (bannerSize == AdSize.BANNER_320x50)
            result = com.google.android.gms.ads.AdSize.BANNER;
        else if (bannerSize == AdSize.BANNER_300x250)
            result = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
        else if (bannerSize == AdSize.BANNER_728x90)
            result = com.google.android.gms.ads.AdSize.LEADERBOARD;

        return result;
    }

    private void initRtb(Context context, @Nullable String zone) {
        this.zone = zone;
        MediationContext mediationContext = getMediationContext();
        // A new BannerAdView is made on every call, and the field is pointed at it.
        rtbBannerAdView = new BannerAdView(context);

        // A location is set only when getLocation builds one from the latitude and longitude
        // targeting params.
        Location location = TargetingParam.getLocation(
                mediationContext.getTargetingParam("latitude"),
                mediationContext.getTargetingParam("longitude"));
        if (location != null)
            rtbBannerAdView.setLocation(location);

        if (mediationContext.isGDPRApplicable()) {
            rtbBannerAdView.setGdprConsent(mediationContext.getGdprUserConsent() == GDPRUserConsent.CONSENT);
        }

        SdkPlugin plugin = SdkPlugin.fromName(AdMediationSDK.pluginName());
        rtbBannerAdView.setSize(getRtbAdSize());
        // The request key combines the SDK key from the mediation context, this network's options
        // and the plugin resolved from the SDK's plugin name.
        rtbBannerAdView.setKey(mediationContext.getSdkKey(), getAdNetworkConfig().getOptions(), plugin);
        rtbBannerAdView.setBannerAdEventListener(this);
        loadNextAd();
    }

    BannerAdView.BannerSize getRtbAdSize() {
        AdSize bannerSize = getBannerInfoProvider().getSize();
        // Only 300x250 keeps its own size; every other size, 728x90 included, requests 320x50.
        switch (bannerSize) {
            case BANNER_300x250:
                return new BannerAdView.BannerSize(300, 250);
            case BANNER_320x50:
            default:
                return new BannerAdView.BannerSize(320, 50);
        }
    }

    @Override
    public void loadNextAd() {
        if (rtbBannerAdView == null)
            return;
        // Uses the zone stored by initRtb, which may be null.
        rtbBannerAdView.load(zone);
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // The RTB view is updated first, then the GAM view.
        updateRtbProviderSDK(action);
        updateGAMProviderSDK(action);
    }

    private void updateRtbProviderSDK(ProviderUpdateAction action) {
        if (rtbBannerAdView == null) {
            return;
        }
        // The RTB view is only dropped on DESTROY; PAUSE and RESUME do nothing for it.
        if (action == ProviderUpdateAction.DESTROY) {
            rtbBannerAdView = null;
        }
    }

    @Override
    public int getRtbProviderId() {
        return rtbProviderId;
    }

    @Override
    public void onAdLoad(int rtbProviderId, Ad.Ext responseExt) {
        this.rtbProviderId = rtbProviderId;
        rtbLoaded = true;
        // Without a GAM ad unit credential, the RTB banner is reported at once; otherwise success
        // waits for the GAM outcome.
        if (canShowGam()) {
            loadGAMAd(responseExt.getPrebid().getTargeting());
        } else {
            loadSuccess();
        }
    }

    @Override
    public void onAdFailedToLoad(String error) {
        rtbLoaded = false;
        failLoad(error);
    }

    @Override
    public void onAdClicked() {
        click();
    }

    private boolean canShowGam() {
        // Checks the generic credentials, while loadGAMAd reads the size-specific ones and fails
        // if the key is absent there.
        return getAdNetworkConfig().getCredentials().get(KEY_GAM_AD_UNIT_ID) != null;
    }

    private void loadGAMAd(Map<String, String> keyValuePair) {
        final Context context = getContext();
        // With no context, the GAM request is skipped and no load result is reported from here.
        if (context == null)
            return;
        // Any previous GAM view is destroyed first, so only the view for the current request
        // exists.
        destroyGAM();
        String adUnitId = getCredentialsBySizeForView().get(KEY_GAM_AD_UNIT_ID);
        if (adUnitId == null) {
            failLoad("AdUnitId is null");
            return;
        }
        gamAdView = new AdManagerAdView(context);
        gamAdView.setAdUnitId(adUnitId);
        gamAdView.setAdSize(getGAMAdSize());
        gamAdView.setAdListener(gamAdListener);
        AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
        AdManagerAdRequest request = requestBuilder.build();
        // Each prebid targeting pair is put into the custom targeting bundle of the built request,
        // e.g. a map with two entries adds two string values.
        if (keyValuePair.size() > 0) {
            BaseBundle b = request.getCustomTargeting();
            for (String k : keyValuePair.keySet()) {
                b.putString(k, keyValuePair.get(k));
            }
        }
        gamAdView.loadAd(request);
    }

    private AdListener gamAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            //A loaded GAM creative may still carry the winning RTB bid, so check for it
            findWebViewAndCheckRtbWin(gamAdView, new RtbWinCallback() {
                @Override
                public void onRtbWin(boolean rtbWin) {
                    // No RTB win shows the GAM banner; an RTB win falls back to the RTB banner,
                    // reporting success only if the RTB ad is still marked loaded.
                    if (!rtbWin) {
                        gamLoaded = true;
                        showGAMBanner = true;
                        loadSuccess();
                    } else {
                        gamLoaded = false;
                        showGAMBanner = false;
                        if (rtbLoaded)
                            loadSuccess();
                        else
                            failLoad("Failed to load Google Ad Manager Banner");
                    }
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            // A GAM failure falls back to the RTB banner when one is loaded, and fails with the
            // GAM error otherwise.
            gamLoaded = false;
            showGAMBanner = false;
            if (rtbLoaded)
                loadSuccess();
            else
                failLoad(adError.toString());
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdClicked() {
            click();
        }
    };

    private void updateGAMProviderSDK(ProviderUpdateAction action) {
        if (gamAdView == null) {
            return;
        }
        switch (action) {
            case PAUSE:
                gamAdView.pause();
                break;
            case RESUME:
                gamAdView.resume();
                break;
            case DESTROY:
                destroyGAM();
                break;
        }
    }

    private void destroyGAM() {
        if (gamAdView != null) {
            gamAdView.destroy();
            gamAdView = null;
        }
    }

    private void findWebViewAndCheckRtbWin(@Nullable View view, RtbWinCallback callback) {
        // A null view or a view that is not a ViewGroup cannot hold a WebView, so it reports
        // false; WebView is itself a ViewGroup, so it passes this check.
        if (view == null) {
            callback.onRtbWin(false);
        } else if (!(view instanceof ViewGroup)) {
            callback.onRtbWin(false);
        } else {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup instanceof WebView) {
                ((WebView) viewGroup).evaluateJavascript("if (typeof onPrebidSdkWin !== 'undefined') onPrebidSdkWin; else false;", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String rtbWin) {
                        callback.onRtbWin(rtbWin.equals("true"));
                    }
                });
            } else {
                checkRtbWinInChild = new FindChildWebViewRunnable() {
                    @Override
                    public void find(ViewGroup parent, int index, RtbWinCallback callback) {
                        // Children are searched depth-first in order; a win stops the walk,
                        // otherwise the next index is tried, and past the last child false is
                        // reported. E.g. with children [image, WebView returning "true"], the
                        // image gives false, index 1 is tried and reports true.
                        if (index < parent.getChildCount()) {
                            View child = parent.getChildAt(index);
                            findWebViewAndCheckRtbWin(child, new RtbWinCallback() {
                                @Override
                                public void onRtbWin(boolean rtbWin) {
                                    if (rtbWin) {
                                        callback.onRtbWin(true);
                                    } else if (checkRtbWinInChild != null) {
                                        checkRtbWinInChild.find(parent, index + 1, callback);
                                    }
                                }
                            });
                        } else {
                            callback.onRtbWin(false);
                        }
                    }
                };
                checkRtbWinInChild.find(viewGroup, 0, callback);
            }
        }
    }

    /**
     * Receives the result of the asynchronous search of the GAM view tree.
     */
    private interface RtbWinCallback {
        /**
         * Reports whether the RTB bid won over the GAM creative.
         */
        void onRtbWin(boolean rtbWin);
    }

    /**
     * One step of the child walk: checks the child of parent at index and continues with later
     * siblings through callback.
     */
    private interface FindChildWebViewRunnable {
        void find(ViewGroup parent, int index, RtbWinCallback callback);
    }
}
