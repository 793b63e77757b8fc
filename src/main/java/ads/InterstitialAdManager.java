/*
 * Loads and shows full-screen interstitial ads through one of three networks, chosen from the
 * app's ad configuration: Google Ad Manager (with an optional Amazon APS bid first), PubMatic or
 * InMobi. One shared instance holds the most recently loaded ad for the chosen network.
 * loadInterstitial must run before showInterstitial has anything to display; when nothing is
 * loaded, a show call starts a load instead. A failed load sets fallbackTriggered and re-enters
 * loadInterstitial, which then steps through a configured list of callback ad unit ids using
 * adUnitIndex. A static override id lets another screen load a different unit, which is shown as
 * soon as it loads.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.exceptions.SdkNotInitializedException;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.pubmatic.sdk.common.POBError;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;
import logging.AppLog;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import pubmatic.PubmaticInterstitial;
import pubmaticevent.AdSlotConfig;

import java.util.Map;
import interstitial.InterstitialAds;

/**
 * Callers reach the manager only through getInstance or getInstanceWithId. Its fields are plain
 * and unsynchronized, and they are changed both by callers and by the ad SDK callbacks created
 * below.
 */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    /**
     * True once a failure has queued a retry. The next load that sees it true takes the next
     * callback id and clears it. While it stays true, later failures queue no further reload, so
     * each failure causes at most one extra load.
     */
    private boolean fallbackTriggered = false;
    /**
     * Holds "ad_manager", "pubmatic" or "inmobi". It picks which field getCurrentAd returns and
     * which show method runs. It stays null while ads are disabled in the config or no ad type is
     * set.
     */
    private String adType;
    private AdManagerInterstitialAd gamInterstitial;
    private InMobiInterstitial inMobiInterstitial; // InMobi Interstitial
    private PubmaticInterstitial pobInterstitial;   //pubmatic
    private AdRequest adRequest;
    /**
     * Static so that getInstanceWithId can set it before the instance exists. An empty string
     * means no override. Every load callback clears it after logging, so an override applies to a
     * single load.
     */
    public static String overrideAdUnitId = "";
    private InterstitialListener listener;
    /**
     * Position of the next callback id to try. The value -1 marks a finished chain, after a
     * successful load or an exhausted list; the next load then resets it to 0 and clears
     * fallbackTriggered.
     */
    private int adUnitIndex = 0;
    /**
     * Stays null when the platform config is missing at construction time; loadInterstitial looks
     * it up again before each load.
     */
    private AppAdsConfig appAdsConfig;

    // Private constructor to restrict instantiation
    private InterstitialAdManager() {
        // Private constructor to restrict instantiation from other classes.

        if (AppConfiguration.getInstance().platFormConfig != null) {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
            adUnitIndex = 0;
        }
    }

    // Public method to provide access to the singleton instance
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
            // setAdTypeFromConfig writes through the static instance field, so it must run after
            // the assignment above.
            setAdTypeFromConfig();
        }
        return instance;
    }

    // Public method to provide access to the singleton instance & overrideAdUnitId
    public static InterstitialAdManager getInstanceWithId(String adUnitId) {
        // The override is stored even when the instance already exists, so each call replaces the
        // previous one. Passing an empty string clears it.
        overrideAdUnitId = adUnitId;
        if (instance == null) {
            instance = new InterstitialAdManager();
            setAdTypeFromConfig();
        }
        return instance;
    }

    // Public method to set the listener
    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Repeats the network selection in loadInterstitial so that showInterstitial can dispatch
     * before any load has run. An unrecognized type falls back to "ad_manager". A disabled config
     * or a null type leaves adType unchanged.
     */
    private static void setAdTypeFromConfig() {
        AppAdsConfig appAdsConfig = AppConfiguration.getInstance().platFormConfig != null ? AppConfiguration.getInstance().platFormConfig.getAppAdsConfig() : null;
        if (appAdsConfig != null) {
            if (appAdsConfig.isStatus() && appAdsConfig.getAppAdsType() != null) {
                if (appAdsConfig.getAppAdsType().equals(AdConfigContext.GOOGLE_AD_MANAGER)) {
                    instance.adType = "ad_manager";
                } else if (appAdsConfig.getAppAdsType().equals(AdConfigContext.PUBMATIC)) {
                    instance.adType = "pubmatic";
                } else if (appAdsConfig.getAppAdsType().equals(AdConfigContext.IN_MOBI_ADS)) {
                    instance.adType = "inmobi";
                } else {
                    instance.adType = "ad_manager";
                }
            }
        }
    }

    /**
     * Returns the ad field that matches adType, or null when adType is empty or unrecognized.
     * Callers cast the result to that network's type, which matches because loadInterstitial sets
     * adType and the matching field together. Exceptions are printed, and null is returned.
     */
    private Object getCurrentAd() {
        try {
            if (Helper.isNonEmpty(adType)) {
                AppLog.debug("MyInterstitialAd", "getAdType() : " + adType);
                switch (adType) {
                    case "ad_manager":
                        return gamInterstitial;
                    case "pubmatic":
                        return pobInterstitial;
                    case "inmobi":
                        return inMobiInterstitial;

                    default:
                        return null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Picks an ad unit id, creates an InMobiInterstitial with a listener and starts loading.
     * Success and failure arrive only through that listener, and both the retry chain and the
     * preload after a dismissal run from there.
     */
    private void loadInMobiAd(Context context, boolean isEpaper) {
        String adUnitId = "";
        if (isEpaper) {
            if (appAdsConfig.epaperAdsConfig != null &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable()) {
                adUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID();
                // A previous chain has ended, so start over from the primary id and the first
                // callback id.
                if (adUnitIndex == -1) {
                    fallbackTriggered = false;
                    adUnitIndex = 0;
                }
                // Example with primary P and callback ids [A, B]: P fails and sets the flag; the
                // reload picks A (index 1, flag cleared). A fails and the reload picks B (index
                // 2). When B fails, index 2 is not below 2, so the index becomes -1 and P is used
                // with the flag still set. If P then fails, no further reload is queued.
                if (fallbackTriggered) {
                    // The epaper branch takes its callback list from feedsAdsConfig. adcount is 0
                    // when that config or its interstitial config is missing. The primary id is
                    // then retried with the flag still set, so a second failure ends the chain.
                    int adcount = appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null ? appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size() : 0;
                    if (adcount > 0 && appAdsConfig.feedsAdsConfig.status) {
                        if (adUnitIndex < adcount) {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            adUnitIndex++;
                            fallbackTriggered = false;
                        } else {
                            // The list is used up. The primary id stays selected, and -1 makes the
                            // next fresh load restart the chain.
                            adUnitIndex = -1;
                        }
                    }
                }
            }
        } else {
            if (appAdsConfig.feedsAdsConfig != null &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable()) {
                adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID();
                if (adUnitIndex == -1) {
                    fallbackTriggered = false;
                    adUnitIndex = 0;
                }
                if (fallbackTriggered) {
                    // No null check is needed here: the enclosing condition has already confirmed
                    // that feedsAdsConfig and its interstitial config exist.
                    int adcount = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if (appAdsConfig.feedsAdsConfig.status && adcount > 0) {
                        if (adUnitIndex < adcount) {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            adUnitIndex++;
                            fallbackTriggered = false;
                        } else {
                            adUnitIndex = -1;
                        }
                    }
                }
            }
        }

        /**Use for another screen to show other ad**/
        if (!TextUtils.isEmpty(overrideAdUnitId)) {
            // The override replaces whichever id was selected above, including a callback id
            // picked for a retry.
            adUnitId = overrideAdUnitId;
        }
        if (Helper.isNonEmpty(adUnitId)) {
            try {
                // InMobi placement ids are parsed as long values. A non-numeric id reaches the
                // NumberFormatException handler below. It is logged there, but no listener call or
                // retry follows.
                inMobiInterstitial = new InMobiInterstitial(context, Long.parseLong(adUnitId), new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(InMobiInterstitial inMobiAd, AdMetaInfo info) {
                        AppLog.debug("MyInterstitialAd", "onAdLoadedi()");
                        if (!TextUtils.isEmpty(overrideAdUnitId)) {
                            // An ad is shown the moment it loads only when an override id is
                            // active. Normal loads wait for showInterstitial.
                            showLoadedAd();
                        }
                        // Analytics are logged before the override is cleared, so the override id
                        // is recorded. Context is cast to Activity here, so callers must pass an
                        // Activity.
                        AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "inmobi", new AdSize(0, 0), overrideAdUnitId);
                        overrideAdUnitId = "";
                        // Marks the chain as finished, so the next load starts again from the
                        // primary id.
                        adUnitIndex = -1;
                    }

                    @Override
                    public void onAdLoadFailed(InMobiInterstitial inMobiAd, InMobiAdRequestStatus status) {
                        String error = "onFailedToReceiveAdi (" + status.getMessage() + ")";
                        AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 0, "inmobi", new AdSize(0, 0), overrideAdUnitId);
                        overrideAdUnitId = "";
                        AppLog.debug("MyInterstitialAd", error);

                        // add fallback
                        if (!fallbackTriggered) {
                            fallbackTriggered = true;
                            if (listener != null) {
                                listener.onAdFailed();
                            }
                            loadInterstitial(context, isEpaper);
                        }
                    }

                    @Override
                    public void onAdWillDisplay(InMobiInterstitial inMobiAd) {
                        AppLog.debug("MyInterstitialAd", "onAdWillDisplay");
                    }

                    @Override
                    public void onAdDisplayed(InMobiInterstitial inMobiAd, AdMetaInfo info) {
                        AppLog.debug("MyInterstitialAd", "onAdDisplayed");
                    }

                    @Override
                    public void onAdDisplayFailed(InMobiInterstitial inMobiAd) {
                        AppLog.debug("MyInterstitialAd", "onAdDisplayFailed");
                        // add fallback
                        if (!fallbackTriggered) {
                            fallbackTriggered = true;
                            if (listener != null) {
                                listener.onAdFailed();
                            }
                            loadInterstitial(context, isEpaper);
                        }
                    }

                    @Override
                    public void onAdDismissed(InMobiInterstitial inMobiAd) {
                        AppLog.debug("MyInterstitialAd", "onAdClosed");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        // After a dismissal a new ad is loaded straight away, so the next show
                        // call can find one ready.
                        loadInterstitial(context, isEpaper);
                    }

                    @Override
                    public void onUserLeftApplication(InMobiInterstitial inMobiAd) {
                        AppLog.debug("MyInterstitialAd", "onUserWillLeaveApplication");
                    }

                    @Override
                    public void onAdClicked(InMobiInterstitial inMobiAd, Map<Object, Object> map) {
                        AppLog.debug("MyInterstitialAd", "onAdClicked " + map.size());
                    }

                    @Override
                    public void onRewardsUnlocked(InMobiInterstitial inMobiAd, Map<Object, Object> map) {
                        AppLog.debug("MyInterstitialAd", "onRewardsUnlocked " + map);
                    }

                    @Override
                    public void onAdFetchSuccessful(InMobiInterstitial inMobiAd, AdMetaInfo info) {
                        AppLog.debug("MyInterstitialAd", "onAdFetchSuccessful with bid " + info.getBid());
                    }
                });

                inMobiInterstitial.load();

            } catch (SdkNotInitializedException e) {
                e.printStackTrace();
                AppLog.error("MyInterstitialAd", "failed to initialize inmobi sdk");
                AnalyticsTracker.getInstance(context).logAdReason("Interstitial", context.getClass().getSimpleName(), "Interstitial - over", "INMOBI_SDK_FAILED_TO_INITIALIZED", "inmobi_interstitial_ad_failure");
            } catch (NumberFormatException exception) {
                AnalyticsTracker.getInstance(context).logAdReason("Interstitial", context.getClass().getSimpleName(), "Interstitial - over", "INMOBI_AD_UNIT_NOT_IN_LONG_FORMAT", "inmobi_interstitial_ad_failure");
                AppLog.error("MyInterstitialAd", "number format exception with ad unit- " + adUnitId);
                exception.printStackTrace();
            }
        } else {
            AppLog.error("MyInterstitialAd", "inmobi_id_is_empty");
            AnalyticsTracker.getInstance(context).logAdReason("interstitial", context.getClass().getName(), "interstitial", "inmobi_id_is_empty", "inmobi_interstitial_ad_failure");
        }
    }

    /**
     * Both Google Ad Manager paths load through here. adManagerAdRequest may carry an APS bid;
     * null means a plain request is built. isEpaper decides which retry rules apply on failure.
     */
    private void loadAdManagerAd(Context context, String adUnitId, boolean isEpaper, AdManagerAdRequest adManagerAdRequest) {
        if (Helper.isNonEmpty(adUnitId)) {
            if (adManagerAdRequest == null) {
                adManagerAdRequest = new AdManagerAdRequest.Builder().build();
            }

            /**Use for another screen to show other ad**/
            if (!TextUtils.isEmpty(overrideAdUnitId)) {
                adUnitId = overrideAdUnitId;
            }

            // Cleared so that getCurrentAd returns null until the new ad arrives. A show call in
            // the meantime starts another load rather than showing a stale ad.
            gamInterstitial = null;
            AppLog.debug("MyInterstitialAd", "onAdRequested   " + adUnitId);

            // adUnitId may be reassigned above, so this copy is what the callback captures for its
            // log message.
            final String finalAdUnitId = adUnitId;
            AdManagerInterstitialAd.load(context, adUnitId, adManagerAdRequest, new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(AdManagerInterstitialAd ad) {
                    AppLog.debug("MyInterstitialAd", "onAdLoadedi()");
                    AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "ad_manager", new AdSize(0, 0), overrideAdUnitId);
                    // The gamInterstitial object is saved for later when the ad needs to be shown.
                    gamInterstitial = ad;
                    // A successful load ends the retry chain, so the next load starts from the
                    // primary id.
                    adUnitIndex = -1;
                    /**Use for another screen to show other ad**/
                    if (!TextUtils.isEmpty(overrideAdUnitId)) {
                        showLoadedAd();
                    }
                    overrideAdUnitId = "";
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                    String message = "onFailedToReceiveAdi (" + adError.getMessage() + ")" + finalAdUnitId;
                    AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 0, "ad_manager", new AdSize(0, 0), overrideAdUnitId);
                    overrideAdUnitId = "";
                    AppLog.debug("MyInterstitialAd", message);

                    // A retry happens only when the platform config exists, the ads config is
                    // missing or enabled, and isEnableFallback is false. When isEnableFallback is
                    // true, a failure stops here and the listener is not called.
                    if (AppConfiguration.getInstance().platFormConfig != null) {
                        if (AppConfiguration.getInstance().platFormConfig.getAppAdsConfig() == null || AppConfiguration.getInstance().platFormConfig.getAppAdsConfig().isStatus()) {
                            if (AppConfiguration.getInstance().platFormConfig.getAppAdsConfig() == null
                                    || !AppConfiguration.getInstance().platFormConfig.getAppAdsConfig().isEnableFallback()) {

                                // With auxiliary ads off, or on the epaper path, any error
                                // retries. Otherwise only network and no-fill errors retry, and
                                // every other error calls onAdClosed without a reload.
                                if (AppConfiguration.getInstance().platFormConfig.getAppAdsConfig() == null
                                        || !AppConfiguration.getInstance().platFormConfig.getAppAdsConfig().isEnableAuxiliary()
                                        || isEpaper) {
                                    if (!fallbackTriggered) {
                                        fallbackTriggered = true;
                                        if (listener != null) {
                                            listener.onAdFailed();
                                        }
                                        loadInterstitial(context, isEpaper);
                                    }
                                } else {
                                    // Reads the error code reported by the load error.
                                    int errorCode = adError.getCode();
                                    if ((errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR || errorCode == AdRequest.ERROR_CODE_NO_FILL)) {
                                        if (!fallbackTriggered) {
                                            fallbackTriggered = true;
                                            if (listener != null) {
                                                listener.onAdFailed();
                                            }
                                            loadInterstitial(context, isEpaper);
                                        }
                                    } else if (listener != null) {
                                        listener.onAdClosed();
                                    }
                                }
                            }
                        }
                    }
                }

            });
        } else {
            AppLog.error("MyInterstitialAd", "dfp_id_is_empty");
            AnalyticsTracker.getInstance(context).logAdReason("interstitial", context.getClass().getName(), "interstitial", "dfp_id_is_empty", "interstitial_ad_failure");
        }
    }

    /**
     * Needs two ids: adUnitId goes into the AdSlotConfig, and adIdPubmatic is the PubMatic unit.
     * The index and flag handling matches loadInMobiAd.
     */
    private void loadPubmaticAd(Context context, boolean isEpaper) {
        String adUnitId = "";
        String adIdPubmatic = "";
        if (isEpaper) {
            if (appAdsConfig.epaperAdsConfig != null &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable()) {
                adUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID();
                adIdPubmatic = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getPubmaticAdUnitID();
                if (adUnitIndex == -1) {
                    fallbackTriggered = false;
                    adUnitIndex = 0;
                }
                if (fallbackTriggered) {
                    int adcount = appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null ? appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size() : 0;
                    if (adcount > 0 && appAdsConfig.feedsAdsConfig.status) {
                        if (adUnitIndex < adcount) {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            // A fallback uses the same callback id for both the slot config and
                            // the PubMatic unit.
                            adIdPubmatic = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            adUnitIndex++;
                            fallbackTriggered = false;
                        } else {
                            adUnitIndex = -1;
                        }
                    }
                }
            }
        } else {
            if (appAdsConfig.feedsAdsConfig != null &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable()) {
                adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID();
                adIdPubmatic = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getPubmaticAdUnitID();
                if (adUnitIndex == -1) {
                    fallbackTriggered = false;
                    adUnitIndex = 0;
                }
                if (fallbackTriggered) {
                    int adcount = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if (appAdsConfig.feedsAdsConfig.status && adcount > 0) {
                        if (adUnitIndex < adcount) {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            adIdPubmatic = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            adUnitIndex++;
                            fallbackTriggered = false;
                        } else {
                            adUnitIndex = -1;
                        }
                    }
                }
            }
        }

        /**Use for another screen to show other ad**/
        if (!TextUtils.isEmpty(overrideAdUnitId)) {
            // Only adUnitId is overridden; adIdPubmatic keeps the value selected above.
            adUnitId = overrideAdUnitId;
        }

        // Both ids must be non-empty, otherwise nothing loads and only the reason is logged.
        if (Helper.isNonEmpty(adUnitId) && Helper.isNonEmpty(adIdPubmatic)) {
            AdSlotConfig adSlotConfig = new AdSlotConfig((Activity) context, adUnitId);
            // Publisher and profile ids come from the top-level ads config, not from the feeds or
            // epaper section.
            pobInterstitial = new PubmaticInterstitial(context, appAdsConfig.getPublisherId(), appAdsConfig.getProfileId(), adIdPubmatic, adSlotConfig);

            final String adUnitIdForLog = adUnitId;
            pobInterstitial.setAdListener(new PubmaticInterstitial.PubmaticListener() {
                private final String tag = "POBInterstitialListener";

                @Override
                public void onAdClicked(PubmaticInterstitial pubmaticInterstitial) {
                    AppLog.debug(tag, "onAdClicked");
                }

                @Override
                public void onAdOpened(PubmaticInterstitial pubmaticInterstitial) {
                    AppLog.debug(tag, "onAdOpened");
                }

                @Override
                public void onAdClosed(PubmaticInterstitial pubmaticInterstitial) {
                    AppLog.debug(tag, "onAdClosed");
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    // After a close, a new ad is loaded straight away, as on the InMobi path.
                    loadInterstitial(context, isEpaper);
                }

                @Override
                public void onAdLoaded(PubmaticInterstitial pubmaticInterstitial) {
                    AppLog.debug(tag, "onAdLoadedi()");
                    AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "pubmatic", new AdSize(0, 0), overrideAdUnitId);
                    adUnitIndex = -1;
                    /**Use for another screen to show other ad**/
                    if (!TextUtils.isEmpty(overrideAdUnitId)) {
                        showLoadedAd();
                    }
                    overrideAdUnitId = "";
                }

                @Override
                public void onAdFailedToLoad(PubmaticInterstitial pubmaticInterstitial, @NonNull POBError error) {
                    String message = "onFailedToReceiveAdi (" + error + ")" + adUnitIdForLog;
                    AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 0, "pubmatic", new AdSize(0, 0), overrideAdUnitId);
                    overrideAdUnitId = "";
                    AppLog.debug(tag, message);

                    // Same rule as the other networks: only the first failure calls onAdFailed and
                    // queues a reload.
                    if (!fallbackTriggered) {
                        fallbackTriggered = true;
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                        loadInterstitial(context, isEpaper);
                    }

                }

                @Override
                public void onAdFailedToShow(PubmaticInterstitial pubmaticInterstitial, POBError error) {
                    String message = "onFailedToReceiveAdi (" + error + ")  " + adUnitIdForLog;
                    AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 0, "pubmatic", new AdSize(0, 0), overrideAdUnitId);
                    overrideAdUnitId = "";
                    AppLog.debug(tag, message);

                    if (!fallbackTriggered) {
                        fallbackTriggered = true;
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                        loadInterstitial(context, isEpaper);
                    }

                }
            });

            pobInterstitial.loadAd();

        } else {
            AppLog.error("MyInterstitialAd", "dfp_or_pubmatic_id_is_empty");
            AnalyticsTracker.getInstance(context).logAdReason("interstitial", context.getClass().getName(), "interstitial", "dfp_or_pubmatic_id_is_empty", "pubmatic_interstitial_ad_failure");
        }
    }

    /**
     * Chooses the Google Ad Manager unit. Unlike the other networks, both branches here also
     * require the section's status flag. The feeds branch may request an APS bid before loading.
     */
    private void loadGoogleAd(Context context, boolean isEpaper) {
        if (Helper.isAppDebuggable(context)) {
            adRequest = new AdRequest.Builder().build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        String adUnitId = "";

        if (isEpaper) {
            if (appAdsConfig.epaperAdsConfig != null &&
                    appAdsConfig.epaperAdsConfig.status &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().isEnable()) {
                adUnitId = appAdsConfig.epaperAdsConfig.getInterstitialAdConfig().getAdUnitID();

                if (adUnitIndex == -1) {
                    fallbackTriggered = false;
                    adUnitIndex = 0;
                }
                if (fallbackTriggered) {
                    int adcount = appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null ? appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size() : 0;
                    if (adcount > 0 && appAdsConfig.feedsAdsConfig.status) {
                        if (adUnitIndex < adcount) {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            adUnitIndex++;
                            fallbackTriggered = false;
                        } else {
                            adUnitIndex = -1;
                        }
                    }
                }

                // The epaper path passes true, so loadAdManagerAd retries on any error, whatever
                // the auxiliary setting.
                loadAdManagerAd(context, adUnitId, true, null);
            }
        } else {
            if (appAdsConfig.feedsAdsConfig != null &&
                    appAdsConfig.feedsAdsConfig.status &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig() != null &&
                    appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().isEnable()) {
                adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitID();

                if (adUnitIndex == -1) {
                    fallbackTriggered = false;
                    adUnitIndex = 0;
                }
                if (fallbackTriggered) {
                    int adcount = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().size();
                    if (appAdsConfig.feedsAdsConfig.status && adcount > 0) {
                        if (adUnitIndex < adcount) {
                            adUnitId = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getAdUnitIdInterCallBacks().get(adUnitIndex);
                            adUnitIndex++;
                            fallbackTriggered = false;
                        } else {
                            adUnitIndex = -1;
                        }
                    }
                }

                // When an APS slot is configured, the Google Ad Manager load starts from inside
                // the APS callback below. It starts on success and on failure alike, so each load
                // attempt makes one ad request.
                String a9SlotUuid = appAdsConfig.feedsAdsConfig.getInterstitialAdConfig().getA9SlotUUid();
                if (!TextUtils.isEmpty(a9SlotUuid)) {
                    DTBAdRequest loader = new DTBAdRequest();
                    loader.G(new DTBAdSize.DTBInterstitialAdSize(a9SlotUuid));
                    AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "monetization_a9i", new AdSize(9999, 9999), a9SlotUuid);
                    // adUnitId is reassigned above and cannot be captured, so the callback uses
                    // this copy.
                    String fallbackAdUnitId = adUnitId;
                    loader.u(new DTBAdCallback() {
                        @Override
                        public void onFailure(AdError adError) {
                            AnalyticsTracker.getInstance(context).logAdResult("interstitial", adError.b(), "Interstitial - over", 1, "monetization_a9i_failure", new AdSize(9999, 9999), a9SlotUuid);
                            Log.d("APSAds", "Failed to load APS bid");
                            // If the APS bid fails, the ad loads with a plain request, so an APS
                            // outage does not block interstitials.
                            loadAdManagerAd(context, fallbackAdUnitId, false, null);
                        }

                        @Override
                        public void onSuccess(DTBAdResponse dtbAdResponse) {
                            AnalyticsTracker.getInstance(context).logAdResult("interstitial", ((Activity) context).getLocalClassName(), "Interstitial - over", 1, "monetization_a9i_success", new AdSize(9999, 9999), a9SlotUuid);
                            Log.d("APSAds", "Successfully loaded APS bid");
                            // The request built from the bid response is passed on, so the Google
                            // Ad Manager request carries the APS bid.
                            AdManagerAdRequest bidRequest = DTBAdUtil.b.b(dtbAdResponse).build();
                            loadAdManagerAd(context, fallbackAdUnitId, false, bidRequest);
                        }
                    });
                } else {
                    // With no APS slot configured, the ad loads directly with a plain request.
                    loadAdManagerAd(context, adUnitId, false, null);
                }
            }
        }
    }

    /**
     * getInstance and getInstanceWithId both return this same singleton, so the branch only
     * decides whether the override id is stored again. An ad that is missing or not ready leads to
     * a feeds load instead.
     */
    private void showInMobiAd(Context context) {
        InMobiInterstitial interstitial = null;
        if (!TextUtils.isEmpty(overrideAdUnitId)) {
            interstitial = (InMobiInterstitial) getInstanceWithId(overrideAdUnitId).getCurrentAd();
        } else {
            interstitial = (InMobiInterstitial) getInstance().getCurrentAd();
        }

        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            // The time of the show is saved as epoch milliseconds under this class's name.
            Helper.saveLongPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        } else {
            // The reload always passes isEpaper as false, so a failed show on the epaper screen
            // reloads a feeds ad.
            loadInterstitial(context, false);
        }
    }

    private void showPubmaticAd(Context context) {
        PubmaticInterstitial interstitial = null;
        if (!TextUtils.isEmpty(overrideAdUnitId)) {
            interstitial = (PubmaticInterstitial) getInstanceWithId(overrideAdUnitId).getCurrentAd();
        } else {
            interstitial = (PubmaticInterstitial) getInstance().getCurrentAd();
        }

        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            Helper.saveLongPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        } else {
            loadInterstitial(context, false);
        }
    }

    private void showAdManagerAd(Context context) {
        AdManagerInterstitialAd interstitial = null;
        if (!TextUtils.isEmpty(overrideAdUnitId)) {
            interstitial = (AdManagerInterstitialAd) getInstanceWithId(overrideAdUnitId).getCurrentAd();
        } else {
            interstitial = (AdManagerInterstitialAd) getInstance().getCurrentAd();
        }
        // No readiness check is made here; a non-null field means an ad has loaded and has not
        // been shown yet.
        if (interstitial != null) {
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Attached before show. A dismissal notifies InterstitialAds and the listener,
                    // but unlike the other networks this path does not reload.
                    InterstitialAds.adClosed();
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
            // Cleared before showing so the same ad object cannot be shown twice; the next show
            // call starts a load.
            gamInterstitial = null;
            interstitial.show((Activity) context);
            Helper.saveLongPref(context, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED", System.currentTimeMillis());
        } else {
            loadInterstitial(context, false);
        }
    }

    /**
     * Main load entry point, also re-entered from the failure and dismissal callbacks. The network
     * and adType are chosen again on each call, so a config change between loads switches the
     * network.
     */
    public void loadInterstitial(Context context, boolean isEpaper) {

        AppLog.debug("MyInterstitialAd getInterstitialAd ");
        // Picks up a config that was unavailable when the instance was built. adUnitIndex restarts
        // at 0 for it.
        if (appAdsConfig == null && AppConfiguration.getInstance().platFormConfig != null) {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();
            adUnitIndex = 0;
        }
        if (appAdsConfig != null) {
            if (appAdsConfig.isStatus() && appAdsConfig.getAppAdsType() != null) {
                if (appAdsConfig.getAppAdsType().equals(AdConfigContext.GOOGLE_AD_MANAGER)) {
                    // instance is this object whenever it was obtained through getInstance or
                    // getInstanceWithId.
                    instance.adType = "ad_manager";
                    loadGoogleAd(context, isEpaper);
                } else if (appAdsConfig.getAppAdsType().equals(AdConfigContext.PUBMATIC)) {
                    instance.adType = "pubmatic";
                    loadPubmaticAd(context, isEpaper);

                } else if (appAdsConfig.getAppAdsType().equals(AdConfigContext.IN_MOBI_ADS)) {
                    instance.adType = "inmobi";
                    loadInMobiAd(context, isEpaper);

                } else {
                    instance.adType = "ad_manager";
                    loadGoogleAd(context, isEpaper);
                }
            }
        }
    }

    /**
     * Called from the load callbacks while an override id is active. A PubMatic or InMobi ad is
     * shown only if it reports ready. Exceptions are printed and swallowed.
     */
    public void showLoadedAd() {
        try {
            if (Helper.isNonEmpty(adType)) {
                AppLog.debug("MyInterstitialAd", "getAdType() : " + adType);
                switch (adType) {
                    case "ad_manager":
                        AdManagerInterstitialAd interstitial = (AdManagerInterstitialAd) getInstance().getCurrentAd();
                        break;
                    case "pubmatic":
                        PubmaticInterstitial pubmaticAd = (PubmaticInterstitial) getInstance().getCurrentAd();
                        if (pubmaticAd != null && pubmaticAd.isReady()) {
                            pubmaticAd.show();
                        }
                        break;
                    case "inmobi":
                        InMobiInterstitial inMobiAd = (InMobiInterstitial) getInstance().getCurrentAd();
                        if (inMobiAd != null && inMobiAd.isReady()) {
                            inMobiAd.show();
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public show entry point. Nothing happens while adType is empty, and exceptions from the show
     * methods are printed, not passed on to the caller.
     */
    public void showInterstitial(Context context) {
        try {
            if (Helper.isNonEmpty(adType)) {
                AppLog.debug("MyInterstitialAd", "getAdType() : " + adType);
                switch (adType) {
                    case "ad_manager":
                        showAdManagerAd(context);
                        break;
                    case "pubmatic":
                        showPubmaticAd(context);
                        break;
                    case "inmobi":
                        showInMobiAd(context);
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onAdFailed fires before each retry load. onAdClosed fires after a dismissal, or after a
     * Google Ad Manager error that gets no retry.
     */
    public interface InterstitialListener {

        void onAdFailed();

        void onAdClosed();
    }
}
