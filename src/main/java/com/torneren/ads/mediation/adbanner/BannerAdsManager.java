/*
 * Runs a waterfall of banner ad providers. Once the mediation SDK reports success, it builds a
 * provider list from the banner format config and initializes the providers one at a time from
 * index 0. It moves to the next provider on an initialization failure, a load failure or a
 * 5-second timeout. Provider callbacks update shared state (adProviderIndex, attemptNextCount and
 * the static isBannerAvailable flag), send SdkLog records through a LogService, and pass results
 * to the BannerListener and OnAdViewListener on the main thread. Two single-thread scheduled
 * executors hold the initialization timeout and the delayed retry after a full pass.
 */
package com.torneren.ads.mediation.adbanner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.AndroidAdIdService;
import com.torneren.ads.mediation.AdFormatConfig;
import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.DefaultSdkLogDatabaseService;
import com.torneren.ads.mediation.DefaultSdkLogWebService;
import com.torneren.ads.mediation.LogService;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.MediationSdkConfigProvider;
import com.torneren.ads.mediation.SdkLog;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.common.Utilities;
import com.torneren.ads.mediation.logger.AdsATALog;
import com.torneren.http.SimpleHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Represents Banner-specific presentation of common Ad management logic.
 */
public final class BannerAdsManager
        implements
        BannerInitializationListener,
        BannerProvider.Listener,
        BannerProvider.BannerInfoProvider {

    /**
     * Number of full passes allowed over the provider list: nextProviderToShowAd compares
     * attemptNextCount divided by the list size against it. With 3 providers the search stops once
     * attemptNextCount reaches 33, because 33 / 3 = 11 > 10.
     */
    private static final int ATTEMPT_COUNT = 10;
    /**
     * Delay before the waterfall starts over after each complete pass over the providers.
     */
    private static final int TIMEOUT_SEC = 15;
    /**
     * Seconds a provider has to become available before the timeout armed by startCheckInit
     * switches to the next provider.
     */
    private static final int INIT_TIMEOUT_SEC = 5;

    /**
     * List of all created providers
     */
    private List<BannerProvider> adProvidersList;
    /**
     * Current active Ad provider
     */
    private int adProviderIndex;
    /**
     * Parameter which returning value 'true' when Banner Ad was loaded successfully
     */
    static Boolean isBannerAvailable = false;
    /**
     * Application or activity context used to initialize provider SDKs, build the log service and
     * create the test banner.
     */
    @NonNull private final Context context;
    /**
     * Manager needs to be listened to when init successful and we are about to show single view
     */
    @NonNull private final OnAdViewListener onAdViewListener;
    /**
     * Provides access to Banner Container information
     */
    @NonNull private final BannerContainerInfoProvider bannerContainerInfoProvider;

    /**
     * Counts provider switches made by the retry runnable. It is reset to 0 on a successful load
     * and when the pass limit is exceeded.
     */
    private int attemptNextCount = 0;

    /**
     * Holds the pending initialization timeout; a fresh executor is created each time a timeout is
     * armed.
     */
    private ScheduledExecutorService bannerInitWorker;
    /**
     * Holds the delayed retry scheduled after a full pass; while it and bannerReInitFuture are
     * set, nextProviderToShowAd returns without doing anything.
     */
    private ScheduledExecutorService bannerReInitWorker;

    private BannerListener bannerListener;
    private AdSize adSize;
    @Nullable
    private String zone;
    /**
     * Stays null until onInitializationSuccess creates it, so any log sent before then is dropped
     * by sendLog.
     */
    @Nullable
    private LogService logService = null;
    /**
     * Empty until a non-empty provider list is built. It tags every waterfall log, with an "_X"
     * suffix on the load-result logs.
     */
    private String sessionId = "";

    private ScheduledFuture bannerInitFuture;
    /**
     * Provider index the pending timeout was armed for, or -1 before the first one. Timeout
     * runnables compare against it to find out whether they are stale.
     */
    private int bannerInitIndex = -1;
    private ScheduledFuture bannerReInitFuture;
    /**
     * Timer callbacks are posted through this handler, so the manager state they touch is changed
     * on the main thread and not on executor threads.
     */
    @NonNull
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Receives the view which the manager is about to show */
    public interface OnAdViewListener {
        /**
         * Manager calls this method when it is about to show single view.
         * @param view This view needs to be added to the container.
         * @param layoutParams This LayoutParams require to add this view to the container.
         */
        void onAdView(View view, ViewGroup.LayoutParams layoutParams);
    }

    /**
     * BannerAdsManager requires to get information about its container - size and child count.
     */
    public interface BannerContainerInfoProvider {
        int getBannerContainerWidthDp();
        int getBannerContainerHeightDp();
        int getBannerContainerWidthPx();
        int getBannerContainerHeightPx();
        int getChildCount();
    }

    /**
     * Starts with an empty provider list and a 320x50 size. Providers only appear after
     * createProviderPriorityLists runs.
     */
    protected BannerAdsManager(@NonNull Context context,
                               @NonNull OnAdViewListener onAdViewListener,
                               @NonNull BannerContainerInfoProvider bannerContainerInfoProvider) {
        adProvidersList = new ArrayList<>();
        adProviderIndex = 0;
        bannerInitWorker = null;
        bannerReInitWorker = null;
        this.bannerListener = null;
        this.adSize = AdSize.BANNER_320x50;
        this.context = context;
        this.onAdViewListener = onAdViewListener;
        this.bannerContainerInfoProvider = bannerContainerInfoProvider;
    }

    /**
     * Builds the logging pipeline: a web sender configured from the SDK key plus a local database
     * store. Each call replaces the previous logService.
     */
    private void createLogService(@NonNull Context context, @NonNull String sdkKey) {
        SimpleHttpClient httpClient = new SimpleHttpClient();
        AndroidAdIdService adIdService = new AndroidAdIdService(context);
        MediationSdkConfigProvider sdkConfigProvider = new MediationSdkConfigProvider(context, sdkKey, null, adIdService);
        DefaultSdkLogWebService logWebService = new DefaultSdkLogWebService(httpClient, sdkConfigProvider);
        DefaultSdkLogDatabaseService logDatabaseService = new DefaultSdkLogDatabaseService(context);
        logService = new LogService(logWebService, logDatabaseService);
    }

    /**
     * Returns true, if a Banner Ad has been loaded and can be shown.
     * Do not try to show an Ad if method returns false.
     * @return 'true' if a Banner is available
     */
    public static boolean isBannerAvailable() {
        // The flag is static, so a load or a reset by any manager instance is seen by every
        // instance.
        return isBannerAvailable;
    }

    private void sendLog(SdkLog sdkLog) {
        if(logService == null) {
            return;
        }

        logService.send(sdkLog);
    }

    /**
     * Arms a single timeout for the provider now initializing. A call made for the same provider
     * while one is pending is ignored, so the first deadline stands.
     */
    private void startCheckInit() {
        // A call for a different provider index falls through and replaces the pending timer with
        // one for the new index.
        if(bannerInitWorker != null && bannerInitFuture !=  null && bannerInitIndex == adProviderIndex) {
            return;
        }

        // Captures the index at arming time so the runnable can tell whether the waterfall has
        // moved on since then.
        final int checkIndex = adProviderIndex;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A timeout armed later for another provider keeps its own references.
                if (checkIndex != bannerInitIndex)
                    return;
                // References are cleared before switching so the guard at the top of
                // startCheckInit does not block the next provider's timeout.
                if(bannerInitFuture != null)
                    bannerInitFuture = null;
                if (bannerInitWorker != null) {
                    bannerInitWorker.shutdown();
                    bannerInitWorker = null;
                }

                // This is posted to the main thread, so the switch to the next provider also
                // starts from there.
                if(checkIndex == adProviderIndex && !isBannerAvailable())
                {
                    AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: INITIALIZATION TIMED OUT");
                    nextProviderToShowAd();
                }

            }
        };

        // Any pending timer here belongs to another index or a half-cleared state, so it is
        // cancelled before a new one is armed.
        if (bannerInitFuture != null) {
            bannerInitFuture.cancel(true);
            bannerInitFuture = null;
        }

        if (bannerInitWorker != null) {
            bannerInitWorker.shutdown();
            bannerInitWorker = null;
        }
        // A new executor is made for every check; the previous one is shut down.
        bannerInitWorker = Executors.newSingleThreadScheduledExecutor();
        // The executor only posts the check to the main thread, so the index comparison and the
        // provider switch run on the same thread as the provider callbacks.
        bannerInitFuture = bannerInitWorker.schedule(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(runnable);
            }
        }, INIT_TIMEOUT_SEC, TimeUnit.SECONDS);
        // Recorded after scheduling; the runnable's checkIndex must equal this value for the
        // timeout to act.
        bannerInitIndex = checkIndex;
    }

    /**
     * Cancels both the initialization timeout and the pending retry. Afterwards no timer switches
     * providers, and nextProviderToShowAd is no longer blocked by a pending retry.
     */
    private void stopWorkers() {
        if (bannerInitFuture != null) {
            bannerInitFuture.cancel(true);
            bannerInitFuture = null;
        }

        if (bannerInitWorker != null) {
            bannerInitWorker.shutdown();
            bannerInitWorker = null;
        }

        if(bannerReInitFuture != null){
            bannerReInitFuture.cancel(true);
            bannerReInitFuture = null;
        }

        if (bannerReInitWorker != null) {
            bannerReInitWorker.shutdown();
            bannerReInitWorker = null;
        }
    }

    /**
     * Subscribes to AdMediationSDK initialization events.
     */
    void attach() {
        // Registers this manager for the SDK's banner initialization callbacks; detach removes it
        // again.
        AdMediationSDK.addBannerInitializationListener(this);
    }

    /**
     * Creates providers based on information in MediationContext and starts initialization
     * in a search of working provider.
     * @param context MediationContext holding the Banner ad format configuration
     */
    protected void createProviderPriorityLists(MediationContext context) {

        AdsATALog.i("Banner module initialization started.");

        BannerAdProviderPopulateAdapter bannerAdProviderPopulateBase =
                new BannerAdProviderPopulateBase(context);
        try {
            AdFormatConfig adFormatConfig = context.getBannerAdFormatConfig();
            // Reset first, so a missing banner config leaves an empty list and takes the
            // no-provider branch below.
            adProvidersList = new ArrayList<>();
            if(adFormatConfig != null){

                adProvidersList = bannerAdProviderPopulateBase.populate(
                        adFormatConfig.getAdNetworksConfigs(), this);
            }

            // Every rebuild of the list starts the waterfall again from the first provider.
            adProviderIndex = 0;
            if (adProvidersList.size() > 0) {
                sessionId = context.generateSessionId("banner");
                initializeProvider();

                AdsATALog.i("==========\n" + "Instantiating BannerProvider with the highest eCPM...");
            } else {
                AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: There is no available Banner AdProvider for further initialization.");
                // An empty list is reported to the BannerListener once, and no provider is
                // started.
                notifyBannerFailedToLoad();
            }

        } catch (Throwable ex) {
            // Any failure, including one from populate, is only logged. In that case no provider
            // is initialized and the listener is not told.
            AdsATALog.e("BannerAdsManager error: " + ex.getMessage());
        }
    }

    /**
     * Un-subscribes from AdMediationSDK events.
     */
    void detach() {
        AdMediationSDK.removeBannerInitializationListener(this);
    }

    @Override
    public int getContainerHeightDp() {
        return bannerContainerInfoProvider.getBannerContainerHeightDp();
    }

    @Override
    public int getContainerHeightPx() {
        return bannerContainerInfoProvider.getBannerContainerHeightPx();
    }

    @Override
    public int getContainerWidthDp() {
        return bannerContainerInfoProvider.getBannerContainerWidthDp();
    }

    @Override
    public int getContainerWidthPx() {
        return bannerContainerInfoProvider.getBannerContainerWidthPx();
    }

    /**
     * Returns the size given to setSize, or 320x50 by default; providers read it through
     * BannerInfoProvider.
     */
    @Override
    public AdSize getSize() {
        return adSize;
    }

    /**
     * Initializes active Provider taking into account index in the list.
     */
    protected void initializeProvider() {
        // Cleared before each initialization, so the timeout and retry runnables treat the slot as
        // empty until onLoadSuccess sets it again.
        isBannerAvailable = false;
        if (adProviderIndex < adProvidersList.size()) {
            final BannerProvider provider = adProvidersList.get(adProviderIndex);
            // Provider SDK initialization is run on the main thread, while the timeout below is
            // armed on the calling thread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    provider.initializeProviderSDK(context,zone);
                }
            });

            //Check for initialization timeout
            startCheckInit();
        }
        else{
            // An index past the end goes to nextProviderToShowAd, which increments it and wraps to
            // 0 with a failure notice.
            nextProviderToShowAd();
        }
    }

    /**
     * Compares the passed parameter with active provider
     * @param activeProviderName Provider name which is currently used or initializing
     * @return 'true', if ad provider is active.
     */
    public boolean isProviderActive(String activeProviderName) {

        // Returns false for an empty list or for an index past the end, instead of throwing.
        return adProvidersList.size() > 0 && adProviderIndex < adProvidersList.size() && adProvidersList.get(adProviderIndex).getAdNetworkConfig().getName().equals(activeProviderName);
    }

    /**
     * Checks whether the provider has highest eCPM
     * @param providerName provider will be checked
     * @return true if it has highest eCPM
     */
    @Override
    public boolean isProviderHighestECPM(String providerName) {
        // Treats the provider at index 0 as the highest-eCPM one, so it depends on the order
        // populate returns.
        return adProvidersList.size() > 0 && adProvidersList.get(0).getAdNetworkConfig().getName().equals(providerName);
    }

    /**
     * Restarts from the first provider in the list and asks it to load the next Ad.
     */
    protected void loadNextAd() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(adProvidersList.size() == 0)
                    return;

                try {
                    // Every call restarts at the first provider, for example after a click,
                    // regardless of which provider showed the ad.
                    adProviderIndex = 0;
                    adProvidersList.get(adProviderIndex).loadNextAd();
                } catch (NullPointerException err) {
                    AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: There is no available Banner AdProvider. Probably you didn't initialize this adType.");
                    isBannerAvailable = false;
                    // Setting -1 makes nextProviderToShowAd skip its failure log, and its
                    // increment brings the index back to 0.
                    adProviderIndex = -1;
                    nextProviderToShowAd();
                }
            }
        });
    }

    /**
     * Switches to the next provider in the list and initializes it.
     * After every full pass over the list the next attempt is delayed by TIMEOUT_SEC,
     * and the search stops after ATTEMPT_COUNT passes.
     */
    protected void nextProviderToShowAd() {
        // While a delayed retry is pending, further failures and timeouts are ignored, so only one
        // switch is queued at a time.
        if(bannerReInitWorker != null && bannerReInitFuture != null)
            return;

        if(adProvidersList.size() > 0)
        {
            // The failure log is sent only for a valid index; -1 from loadNextAd or an index past
            // the end sends nothing.
            if(adProviderIndex < adProvidersList.size() && adProviderIndex >= 0) {
                BannerProvider provider = adProvidersList.get(adProviderIndex);
                AdNetworkConfig adNetworkConfig = provider.getAdNetworkConfig();
                SdkLog log = new SdkLog.Builder()
                        .waterfallIndex(adProviderIndex)
                        .providerId(adNetworkConfig.getId())
                        .rtbProviderId(provider.getRtbProviderId())
                        .errorCode(72414)
                        .format("banner")
                        .sessionId(sessionId)
                        .build();

                sendLog(log);
            }

            // Example: with 3 providers and index 2, the index becomes 3, wraps to 0, and the
            // listener gets onBannerFailedToLoad for the finished pass.
            adProviderIndex++;
            if(adProvidersList.size() <= adProviderIndex) {
                adProviderIndex = 0;
                notifyBannerFailedToLoad();
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if(bannerReInitFuture != null)
                        bannerReInitFuture = null;
                    if(bannerReInitWorker != null) {
                        bannerReInitWorker.shutdown();
                        bannerReInitWorker = null;
                    }
                    // A loaded banner that is already in the container stops the switch;
                    // attemptNextCount is then left unchanged.
                    if (isBannerAvailable && bannerContainerInfoProvider.getChildCount() > 0) {
                        return;
                    }
                    attemptNextCount++;
                    if (adProviderIndex < adProvidersList.size()) {
                        AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: SWITCHED TO THE PROVIDER: "
                                + adProvidersList.get(adProviderIndex).getAdNetworkConfig().getName() + " attempt " + attemptNextCount);
                    }

                    initializeProvider();
                }
            };

            // The count checked here reflects earlier switches, because the runnable increments it
            // only when it runs.
            if (attemptNextCount / adProvidersList.size() > ATTEMPT_COUNT) {
                attemptNextCount = 0;
                adProviderIndex = 0;
                AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: There is no available Banner AdProvider for further initialization.");
            } else if (attemptNextCount > 0 && attemptNextCount % adProvidersList.size() == 0) {
                if(bannerReInitFuture != null){
                    bannerReInitFuture.cancel(true);
                    bannerReInitFuture = null;
                }
                if(bannerReInitWorker != null){
                    bannerReInitWorker.shutdown();
                    bannerReInitWorker = null;
                }
                bannerReInitWorker = Executors.newSingleThreadScheduledExecutor();
                bannerReInitFuture = bannerReInitWorker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.post(runnable);
                    }
                }, TIMEOUT_SEC, TimeUnit.SECONDS);
            } else {
                // Within a pass the next provider is initialized right away on the current thread.
                runnable.run();
            }
        }
        else{
            AdsATALog.i("#ADSMANAGER-BANNER NOTIFICATION: There is no available Banner AdProvider for further initialization.");
        }
    }

    /**
     * Reports which provider failed and is called from onLoadFailed; the overload without
     * arguments reports a failed pass or an empty list.
     */
    protected void notifyBannerFailedToLoad(final String provider) {
        Utilities.checkActivityLifeCycleSync();
        if (bannerListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onBannerFailedToLoadProvider(provider);
                }
            });
        }
    }

    protected void notifyBannerFailedToLoad() {
        Utilities.checkActivityLifeCycleSync();
        if (bannerListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onBannerFailedToLoad();
                }
            });
        }
    }

    /**
     * The view goes to OnAdViewListener before BannerListener.onBannerLoad, and both run in one
     * main-thread task.
     */
    protected void notifyBannerLoad(final View view, final ViewGroup.LayoutParams layoutParams) {
        Utilities.checkActivityLifeCycleSync();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onAdViewListener.onAdView(view, layoutParams);
                if (bannerListener != null) {
                    bannerListener.onBannerLoad();
                }
            }
        });
    }

    @Override
    public void onClick() {
        if (bannerListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onBannerClicked();
                }
            });
        }
        // The click is logged for the current provider before the list restarts from the top.
        providerClick();
        // A click restarts the waterfall at index 0 and asks that provider for a new ad.
        loadNextAd();
    }

    /**
     * On failed initialization method of the provider will be called
     */
    @Override
    public void onInitializationFailed(boolean moveToNext, String providerName) {
        // Only the first provider whose config name matches is logged. Its waterfall index and
        // session id are fixed values, unlike the waterfall logs.
        AdsATALog.i(String.format("#ADSMANAGER-BANNER NOTIFICATION: Provider %s initialize crash.", providerName));

        for(int i = 0; i < adProvidersList.size() ; i++){

            BannerProvider provider = adProvidersList.get(i);
            AdNetworkConfig adNetworkConfig= provider.getAdNetworkConfig();

            if(adNetworkConfig.getName().equals(providerName)){
                SdkLog log = new SdkLog.Builder()
                        .format("banner")
                        .waterfallIndex(-3)
                        .providerId(adNetworkConfig.getId())
                        .rtbProviderId(provider.getRtbProviderId())
                        .errorCode(72418)
                        .sessionId("I")
                        .build();

                sendLog(log);
                break;
            }
        }

        // Without moveToNext the index stays where it is, and only the pending timeout can still
        // switch providers.
        if(moveToNext)
        {
            nextProviderToShowAd();
        }
    }

    @Override
    public void onInitializationSuccess(MediationContext context) {
        // The log service is created in test mode as well, before the branch below.
        createLogService(this.context, context.getSdkKey());
        // In test mode a BannerAdTest view is handed to the container listener directly, and no
        // provider list is built.
        if(AdMediationSDK.isTestModeEnabled()) {
            BannerAdTest bannerAdTest = new BannerAdTest(this.context);
            bannerAdTest.createBanner(context.isWaterFallInitialized(), context.isModerated());
            onAdViewListener.onAdView(bannerAdTest,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else {
            createProviderPriorityLists(context);
        }
    }

    /**
     * Nothing happens here: no providers are created and the BannerListener is not notified.
     */
    @Override
    public void onInitializationFail(MediationContext context) {

    }

    /**
     * Reports the failing provider by name, logs the failure under the "_X" session, and then
     * advances the waterfall.
     */
    @Override
    public void onLoadFailed() {
        BannerProvider provider = null;
        AdNetworkConfig adNetworkConfig = null;
        if(adProviderIndex < adProvidersList.size() && adProviderIndex >= 0) {

            provider = adProvidersList.get(adProviderIndex);
            adNetworkConfig = provider.getAdNetworkConfig();
            notifyBannerFailedToLoad(adNetworkConfig.getName());
        }

        if(provider != null && adNetworkConfig != null) {
            SdkLog log = new SdkLog.Builder()
                    .isOK(true)
                    .waterfallIndex(adProviderIndex)
                    .providerId(adNetworkConfig.getId())
                    .rtbProviderId(provider.getRtbProviderId())
                    .errorCode(92786)
                    .sessionId(sessionId + "_X")
                    .format("banner")
                    .build();

            sendLog(log);
        }

        nextProviderToShowAd();
    }

    /**
     * Receiving result from providers when loading the ad completed successfully
     * @param providerName Provider name which was succeeded.
     */
    @Override
    public void onLoadSuccess(String providerName, View view, ViewGroup.LayoutParams layoutParams) {
        // Set before logging, so a timeout that fires afterwards for this index sees the banner as
        // available and does not switch.
        isBannerAvailable = true;
        if(adProviderIndex < adProvidersList.size() && adProviderIndex >= 0) {

            BannerProvider activeProvider = adProvidersList.get(adProviderIndex);
            int providerId = activeProvider.getAdNetworkConfig().getId();
            SdkLog log = new SdkLog.Builder()
                    .isOK(true)
                    .waterfallIndex(adProviderIndex)
                    .providerId(providerId)
                    .rtbProviderId(activeProvider.getRtbProviderId())
                    .sessionId(sessionId)
                    .format("banner")
                    .build();

            sendLog(log);

            // A second record for the same success goes to the "_X" session and carries a code,
            // matching the failure record that onLoadFailed sends.
            log = new SdkLog.Builder()
                    .isOK(true)
                    .waterfallIndex(adProviderIndex)
                    .providerId(providerId)
                    .rtbProviderId(activeProvider.getRtbProviderId())
                    .errorCode(92785)
                    .sessionId(sessionId + "_X")
                    .format("banner")
                    .build();

            sendLog(log);
        }


        // Resetting gives the next run of failures the full ATTEMPT_COUNT budget of passes.
        attemptNextCount = 0;

        AdsATALog.i(String.format("#PROVIDER =%s=(Banner) AD AVAILABLE", providerName));

        notifyBannerLoad(view, layoutParams);
    }

    /**
     * Logs a click for the provider at the current index; it does nothing when the index is out of
     * range.
     */
    void providerClick() {
        if(adProviderIndex < adProvidersList.size() && adProviderIndex >= 0) {
            BannerProvider provider = adProvidersList.get(adProviderIndex);
            AdNetworkConfig adNetworkConfig = provider.getAdNetworkConfig();
            SdkLog log = new SdkLog.Builder()
                    .isOK(true)
                    .isClicked(true)
                    .waterfallIndex(adProviderIndex)
                    .providerId(adNetworkConfig.getId())
                    .rtbProviderId(provider.getRtbProviderId())
                    .sessionId(sessionId)
                    .format("banner")
                    .build();

            sendLog(log);
        }
    }

    /**
     * On the main thread the work runs at once and in order; from any other thread it is queued on
     * the main looper.
     */
    void runOnMainThread(Runnable runnable) {
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        }
        else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Passes the auto-refresh setting to all providers.
     * @param autoRefresh when 'true' refresh is ON
     */
    protected void setAutoRefreshProvidersSDK(boolean autoRefresh) {
        AdsATALog.i(BannerAdsManager.class.getName()+".setAutoRefresh"+"("+autoRefresh+")");
        // Providers that are null are skipped; the setting reaches a provider whether or not it
        // has been initialized.
        for (int i = 0; i < adProvidersList.size(); i++) {
            BannerProvider provider = adProvidersList.get(i);
            if (provider != null) {
                provider.setAutoRefresh(autoRefresh);
            }
        }
    }

    /**
     * A null listener is allowed; each notify method then skips the BannerListener call.
     */
    public void setBannerListener(BannerListener listener){bannerListener = listener;}

    public void setSize(AdSize size){
        adSize = size;
    }

    /**
     * Read only when a provider is initialized, so a change affects later initializations and not
     * the provider already started.
     */
    public void setZone(@Nullable String zone) {this.zone = zone;}

    /**
     * Passes information about own actions to initialized providers implementations
     * @param updateAction PAUSE also stops the pending initialization checks
     */
    protected void updateProvidersSDK(ProviderUpdateAction updateAction, Activity activity) {
        AdsATALog.i(BannerAdsManager.class.getName()+".updateProvidersSDK"+"("+updateAction+")");

        // Only PAUSE cancels the timers; the other actions leave any pending timeout or retry in
        // place.
        if (updateAction == ProviderUpdateAction.PAUSE) {
            stopWorkers();
        }

        for (int i = 0; i < adProvidersList.size(); i++) {
            try {
                BannerProvider provider = adProvidersList.get(i);
                // Providers whose initialization state is 0 (not initialized) are skipped.
                if (provider != null && provider.getInitializationState() != 0) {
                    provider.updateProviderSDK(updateAction, activity);
                }
            } catch (Throwable e) {
                AdsATALog.e(e.getMessage(), e);
            }
        }
    }

}
