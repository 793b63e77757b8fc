/*
 * Runs an ordered waterfall of interstitial providers that an adapter supplies.
 * createProviderPriorityLists fills the list, and initializeAllProviders starts non-RTB provider
 * SDKs one at a time. Each onLoadSuccess callback then starts the next provider until
 * loadedProviderCount reaches the cache size. Show requests pass through displayInterstitial into
 * findProviderToShowAd, which walks the list from adProviderIndex: it starts an on-demand load for
 * an RTB provider, or it shows the first available non-RTB provider that shouldShow allows. RTB
 * outcomes come back through onRtbLoadSuccess and onRtbLoadFailed, which show the ad or resume the
 * walk. While nothing is loaded, a ten-second timer posts retries to the main looper, and stop()
 * cancels it.
 */
package com.torneren.ads.mediation.interstitialads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdFormatConfig;
import com.torneren.ads.mediation.InterstitialAdFormatConfig;
import com.torneren.ads.mediation.LogService;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.RewardAdFormatConfig;
import com.torneren.ads.mediation.RewardSettings;
import com.torneren.ads.mediation.SdkLog;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Drives a waterfall of interstitial providers: starts their SDKs one at a time, keeps up to a
 * cache size of them loaded, and walks the list from adProviderIndex to pick one to show. Not
 * synchronized; the retry timer runs on its own thread and hands its work to the main thread.
 */
public final class InterstitialAdsManager implements InterstitialProvider.Listener {
    /**
     * Fallback cache size, used when the config for the ad type is not an
     * InterstitialAdFormatConfig or its cache size is zero or negative.
     */
    private static final int ACTIVE_PROVIDER_LIMIT = 2;
    /**
     * Delay in seconds before each queued checkInitialization retry runs.
     */
    private static final int REINIT_INTERVAL_SEC = 10;

    private @NonNull final LogService logService;
    private @NonNull final MediationContext mediationContext;
    /**
     * Ad type used for the config lookup, logs and listener callbacks. Elsewhere, a requested type
     * of "interstitial" matches providers of every type.
     */
    private String mAdType;

    /**
     * Waterfall in the order the adapter returns it. Its first entry is also the first
     * reservedProvider.
     */
    private List<InterstitialProvider> adProvidersList = new ArrayList<>();
    /**
     * Next position findProviderToShowAd tries. It goes back to 0 after a show and whenever a walk
     * runs past the end.
     */
    private int adProviderIndex = 0;
    /**
     * Fallback that displayInterstitial uses when the walk finds nothing. It starts as the first
     * entry, then becomes the latest loaded or shown provider.
     */
    private InterstitialProvider reservedProvider = null;
    private @Nullable InterstitialListener interstitialListener;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Posts listener callbacks and timer work to the main thread, so provider callbacks may arrive
     * on other threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Gates notifications and timer retries. initializeAllProviders sets it and stop clears it.
     */
    private boolean initializationStarted = false;
    private boolean firstAdLoad = true;
    /**
     * Set once the last non-RTB provider has been started, or when the list holds only RTB
     * providers. While set, startInitializationNextProvider does nothing, until
     * checkInitialization or stop clears it.
     */
    private boolean allInitialized = false;
    /**
     * True while an RTB provider loads for a pending show. Both showInterstitial overloads drop
     * requests during that time, and both RTB callbacks clear it.
     */
    private boolean isInitializedWaiting = false;
    /**
     * Number of onLoadSuccess callbacks since the last reset. It is compared with getCacheSize to
     * decide whether to start another provider.
     */
    private int loadedProviderCount = 0;
    /**
     * Recounted from zero on every startInitializationNextProvider pass. isOnlyRTBWaterfall
     * relies on an exact match.
     */
    private int rtbProviderCount = 0;
    /**
     * Together with zoneToShow, records a show asked for before any provider existed, so the next
     * onLoadSuccess replays it. zoneToShow is also the zone used by the RTB callbacks and click
     * logs.
     */
    private boolean tryShowWhenNotInitialized = false;
    private String zoneToShow = null;
    private boolean isShowing;
    /**
     * withLimit flag of the walk in progress. When it is true, a non-RTB provider must also pass
     * shouldShow, and after one full pass the walk repeats once without the limit.
     */
    private boolean isWithLimit;
    /**
     * Created lazily and torn down by stop(); a non-null checkInitializationFuture means a retry
     * is already queued.
     */
    private ScheduledExecutorService checkInitializationWorker = null;
    private ScheduledFuture checkInitializationFuture = null;
    /**
     * Attached to logs. It is regenerated when the list is built and each time an ad closes.
     */
    private String sessionId = "";

    public InterstitialAdsManager(
            @NonNull MediationContext mediationContext,
            @NonNull LogService logService
    ) {
        this.mAdType = "interstitial";
        this.logService = logService;
        this.mediationContext = mediationContext;
    }

    /**
     * Even with an empty list it still calls findProviderToShowAd, which logs and returns false.
     * On failure, the listener's return value decides whether to fall back to reservedProvider;
     * with no listener the fallback always runs. An RTB fallback only starts a load and sets
     * isInitializedWaiting, so the RTB callbacks finish the show. A non-RTB fallback calls showAd
     * directly. Exceptions from the fallback are logged and not rethrown. Nothing happens once the
     * weakly held activity is gone.
     */
    private void displayInterstitial(String actionAdType, String zoneId) {
        final InterstitialAdsManager self = this;
        if (!self.isInitialized()) {
            tryShowWhenNotInitialized = true;
            self.zoneToShow = zoneId;

            // No providers yet: remember the request and log it
            sendLog(new SdkLog.Builder()
                    .format(actionAdType)
                    .providerId(1).errorCode(72417).sessionId("2")
                    .build()
            );
        }

        Activity currentActivity = self.getActivity();
        if (currentActivity != null) {
            if (!self.findProviderToShowAd(currentActivity, actionAdType, zoneId)) {
                boolean noRequest = true;
                if (self.getInterstitialListener() != null) {
                    noRequest = self.getInterstitialListener().onInterstitialFailedToShow(actionAdType);
                }
                if (noRequest && reservedProvider != null) {
                    try {
                        if (reservedProvider.isRTB()) {
                            reservedProvider.initializeProviderSDK(currentActivity, zoneId);
                            isInitializedWaiting = true;
                        } else {
                            reservedProvider.showAd(zoneId);
                        }
                        AdsATALog.i(
                                String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: %s AdProvider[reserved] =%s= show.", actionAdType, reservedProvider.getAdNetworkConfig().getName())
                        );
                    } catch (Exception ex) {
                        AdsATALog.e(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: %s AdProvider[reserved] =%s= failed show: %s", actionAdType, reservedProvider.getAdNetworkConfig().getName(), ex.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * Example: a config cache size of 3 gives 3, while 0 gives 2. A null config also gives 2,
     * because instanceof is false for null.
     */
    private int getCacheSize() {
        AdFormatConfig item = getMediationContext().getAdFormatConfig(getAdType());

        if (!(item instanceof InterstitialAdFormatConfig)) return ACTIVE_PROVIDER_LIMIT;
        InterstitialAdFormatConfig config = (InterstitialAdFormatConfig) item;

        return config.getCacheSize() > 0 ? config.getCacheSize() : ACTIVE_PROVIDER_LIMIT;
    }

    @NonNull
    private MediationContext getMediationContext() {
        return this.mediationContext;
    }

    /**
     * Called when a limited walk passes the end of the list, before the walk is retried without
     * the limit.
     */
    private void resetBan() {
        for (int i = 0; i < adProvidersList.size(); i++) {
            InterstitialProvider provider = adProvidersList.get(i);
            provider.resetBan();
        }
    }

    private void sendLog(SdkLog log) {
        this.logService.send(log);
    }

    private void startInitializationNextProvider() {
        startInitializationNextProvider(true);
    }

    /**
     * True when every provider after index is RTB, which includes index being the last entry. For
     * [A, B(RTB), C(RTB)], index 0 gives true.
     */
    private boolean isLastNonRtbProvider(int index) {
        for (int j = index + 1; j < adProvidersList.size(); j++) {
            if (!adProvidersList.get(j).isRTB()) return false;
        }
        return true;
    }

    /**
     * Queues at most one retry, ten seconds out. The worker thread only posts to mainHandler, so
     * the shared fields are read and written on the main thread. When the retry finds nothing
     * loaded, it reports No Fill only if every provider was started and none is available. It then
     * clears allInitialized so another provider can be started, and reschedules. If something did
     * load, the loop stops until checkInitialization is called again.
     */
    void checkInitialization() {
        if (checkInitializationWorker == null)
            checkInitializationWorker = Executors.newSingleThreadScheduledExecutor();

        if (checkInitializationFuture != null) return;

        final ScheduledExecutorService worker = checkInitializationWorker;
        checkInitializationFuture = worker.schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A retry posted before stop() is dropped, even if caching has
                                // started again since.
                                if (!initializationStarted || checkInitializationWorker != worker) return;
                                // Cleared before the recursive checkInitialization below;
                                // otherwise the early return for a pending future would block the
                                // reschedule.
                                checkInitializationFuture = null;
                                if (loadedProviderCount == 0) {
                                    if (allInitialized && !isAvailable(mAdType, zoneToShow)) {
                                        notifyInterstitialLoadFail();
                                        allInitialized = false;
                                    }
                                    startInitializationNextProvider();
                                    checkInitialization();
                                }
                            }
                        });
                    }
                }, REINIT_INTERVAL_SEC, TimeUnit.SECONDS);
    }

    /**
     * Resets the index and RTB count, then replaces the list with the adapter's result. SDKs are
     * started only when initializeProviders is true. A NullPointerException from populate or the
     * steps after it is handled the same way as an empty list. notifyInterstitialLoadFail only
     * reports if initializationStarted is already true.
     */
    public void createProviderPriorityLists(final String adType, final InterstitialAdProviderPopulateAdapter adapter, final boolean initializeProviders) {
        AdsATALog.i(String.format("%s module initialization started.", adType));
        try {
            mAdType = adType;
            adProviderIndex = 0;
            rtbProviderCount = 0;
            adProvidersList = adapter.populate(this);
            if (adProvidersList.size() > 0) {
                reservedProvider = adProvidersList.get(0);
                sessionId = mediationContext.generateSessionId(getAdType());
                if (initializeProviders) {
                    initializeAllProviders();
                }
                AdsATALog.i(String.format("==========\nInstantiating %sProvider with the highest eCPM...", adType));
            } else {
                AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: There is no available %s AdProvider for further initialization.", adType));
                notifyInterstitialLoadFail();
            }
        } catch (NullPointerException e) {
            AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: There is no available %s AdProvider for further initialization.", adType));
            notifyInterstitialLoadFail();
        }
    }

    /**
     * Only the reserved provider is dismissed, since it is the last one loaded or shown.
     */
    public void dismiss() {
        if (reservedProvider != null)
            reservedProvider.dismiss();
    }

    protected boolean findProviderToShowAd(final Activity activity, final String actionAdType, final String zoneId) {
        return findProviderToShowAd(activity, actionAdType, zoneId, true);
    }

    @Nullable
    public Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public String getAdType() {
        return mAdType;
    }

    /**
     * Returns the weight of the first provider in list order that is available for zoneToShow, or
     * 0 when none is.
     */
    public int getHighestAvailableWeight() {
        for (int i = 0; i < adProvidersList.size(); i++) {
            InterstitialProvider provider = adProvidersList.get(i);
            if (provider.isAvailable(zoneToShow)) {
                return provider.getAdNetworkConfig().getWeight();
            }
        }
        return 0;
    }

    public @Nullable InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

    /**
     * The flag must be set first, because notifications and the retry check read it. No retry
     * timer is scheduled when the recount shows the list is RTB-only.
     */
    public void initializeAllProviders() {
        initializationStarted = true;
        startInitializationNextProvider();
        if (!isOnlyRTBWaterfall())
            checkInitialization();
    }

    /**
     * Returns true at once for an RTB-only list, since those providers load at show time. An empty
     * list also passes that check, because 0 equals 0. Otherwise the result is true when a
     * provider of the matching type is available for the zone. A false result with a full cache
     * and not everything started resets the count and starts another provider, so polling this
     * method also refills the cache.
     */
    public boolean isAvailable(final String actionAdType, final String zoneId) {

        if (isOnlyRTBWaterfall()) {
            return true;
        } else {
            for (int i = 0; i < adProvidersList.size(); i++) {
                InterstitialProvider provider = adProvidersList.get(i);
                if (
                        (actionAdType.equals("interstitial") || provider.getAdType().equals(actionAdType))
                                && provider.isAvailable(zoneId)
                ) {
                    return true;
                }
            }
        }

        //Reload current number of providers
        if (!allInitialized && loadedProviderCount == getCacheSize()) {
            loadedProviderCount = 0;
            startInitializationNextProvider();
        }

        return false;
    }

    protected boolean isFirstAdLoad() {
        return firstAdLoad;
    }

    public boolean isInitializationStarted() {
        return initializationStarted;
    }

    /**
     * Means only that the provider list is non-empty, not that any SDK has loaded.
     */
    public boolean isInitialized() {
        return adProvidersList.size() > 0;
    }

    protected boolean isOnlyRTBWaterfall() {
        return rtbProviderCount == adProvidersList.size();
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * firstAdLoad is cleared even when no listener or activity is present, so only the first load
     * after a start or stop is ever reported. The callback runs on the activity's UI thread.
     */
    protected void notifyFirstInterstitialLoad(final String providerName) {

        if (!initializationStarted) return;
        firstAdLoad = false;

        Activity currentActivity = getActivity();
        if (getInterstitialListener() != null && currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInterstitialListener().onFirstInterstitialLoad(mAdType, providerName);
                }
            });
        }
    }

    /**
     * Reports "No Fill" on the activity UI thread. It is silently skipped unless initialization
     * has started and both a listener and an activity exist.
     */
    protected void notifyInterstitialLoadFail() {
        if (!initializationStarted) return;
        Activity currentActivity = getActivity();
        if (getInterstitialListener() != null && currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInterstitialListener().onInterstitialFailLoad(mAdType, "No Fill");
                }
            });
        }
    }

    /**
     * Both the click log and the listener call are posted to the main thread. The log is sent only
     * when a listener is set at the moment of the click.
     */
    @Override
    public void onAdClicked(final InterstitialProvider provider) {
        if (getInterstitialListener() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //#CLICK LOG
                    sendLog(new SdkLog.Builder()
                            .format(getAdType()).sessionId(sessionId)
                            .isOK(true).isClicked(true)
                            .waterfallIndex(adProviderIndex)
                            .providerId(provider.getAdNetworkConfig().getId())
                            .rtbProviderId(provider.getRtbProviderId())
                            .zone(zoneToShow)
                            .build()
                    );
                    getInterstitialListener().onInterstitialClicked(provider.getAdType(), provider.getAdNetworkConfig().getName());
                }
            });
        }
    }

    /**
     * The new session id starts a fresh session for later logs. isShowing is cleared right away,
     * not in the posted task, so a later onLoadSuccess can replay a pending show.
     */
    @Override
    public void onAdClosed(final InterstitialProvider provider) {

        //#SESSION END
        sessionId = mediationContext.generateSessionId(getAdType());
        isShowing = false;
        if (getInterstitialListener() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getInterstitialListener().onInterstitialClosed(provider.getAdType(), provider.getAdNetworkConfig().getName());
                }
            });
        }
    }

    @Override
    public void onAdStarted(final InterstitialProvider provider) {
        if (getInterstitialListener() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getInterstitialListener().onInterstitialStarted(provider.getAdType(), provider.getAdNetworkConfig().getName());
                }
            });
        }
    }

    /**
     * When withLimit is true, a failed provider hands over to the next non-RTB provider.
     */
    @Override
    public void onInitializationFailed(final InterstitialProvider provider, final boolean withLimit) {
        AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: Provider %s initialize crash.", provider.getAdNetworkConfig().getName()));

        if (provider.getAdNetworkConfig() != null) {
            sendLog(new SdkLog.Builder()
                    .format(getAdType()).sessionId("I")
                    .waterfallIndex(-3)
                    .providerId(provider.getAdNetworkConfig().getId())
                    .rtbProviderId(provider.getRtbProviderId())
                    .errorCode(72418)
                    .build()
            );
        }

        if (withLimit) {
            startInitializationNextProvider();
        }
    }

    /**
     * Follows the same rule as onInitializationFailed: withLimit true moves initialization on to
     * the next provider.
     */
    @Override
    public void onLoadFailed(final InterstitialProvider provider, boolean withLimit, final String errorCode) {
        if (withLimit) {
            startInitializationNextProvider();
        }
        AdsATALog.i(String.format("#PROVIDER =%s=(%s) AD UNAVAILABLE. Error code: %s", provider.getAdNetworkConfig().getName(), mAdType, errorCode));
    }

    /**
     * The count goes up first so the cache check below sees this load. Example with cache size 2:
     * the first load gives 1 < 2 and starts the next provider, and the second load gives 2 and
     * stops. A show recorded before initialization is replayed only if nothing is on screen.
     */
    @Override
    public void onLoadSuccess(final InterstitialProvider provider) {
        loadedProviderCount++;
        if (tryShowWhenNotInitialized && !isShowing()) {
            displayInterstitial(provider.getAdType(), zoneToShow);
        }
        if (loadedProviderCount < getCacheSize()) {
            startInitializationNextProvider();
        }
        reservedProvider = provider;
        AdsATALog.i(String.format("#PROVIDER =%s=(%s) AD AVAILABLE ", provider.getAdNetworkConfig().getName(), provider.getAdType()));
        if (isFirstAdLoad()) {
            notifyFirstInterstitialLoad(provider.getAdNetworkConfig().getName());
        }
    }

    /**
     * The currency name and amount come from the rewarded format config, not from the provider.
     * Nothing is reported when that config is null.
     */
    @Override
    public void onRewardedCompleted(final InterstitialProvider provider) {

        final RewardAdFormatConfig rewardAdFormatConfig = getMediationContext().getRewardedAdFormatConfig();
        if (rewardAdFormatConfig == null) return;

        if (getInterstitialListener() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RewardSettings item = rewardAdFormatConfig.getSettings();
                    getInterstitialListener().onRewardedCompleted(
                            provider.getAdNetworkConfig().getName(),
                            item.getCurrencyName(),
                            item.getCurrencyAmount()
                    );
                }
            });
        }
    }

    /**
     * Moves past the failed RTB provider and resumes the walk. A limited walk that passes the end
     * wraps to 0, resets bans and continues without the limit. The walk's return value is ignored,
     * so this path never calls onInterstitialFailedToShow.
     */
    @Override
    public void onRtbLoadFailed(InterstitialProvider provider) {
        isInitializedWaiting = false;

        sendLog(new SdkLog.Builder()
                .format(provider.getAdType()).sessionId(sessionId)
                .waterfallIndex(adProviderIndex)
                .providerId(provider.getAdNetworkConfig().getId())
                .rtbProviderId(provider.getRtbProviderId())
                .zone(zoneToShow)
                .errorCode(72414)
                .build()
        );

        //show interstitial
        adProviderIndex++;
        final Activity activity = getActivity();
        if (isWithLimit && adProviderIndex >= adProvidersList.size()) {
            adProviderIndex = 0;
            resetBan();
            if (activity != null)
                findProviderToShowAd(activity, provider.getAdType(), zoneToShow, false);
        } else {
            if (activity != null)
                findProviderToShowAd(activity, provider.getAdType(), zoneToShow, isWithLimit);
        }
    }

    /**
     * Mirrors the non-RTB show branch of findProviderToShowAd. An RTB result that is unavailable
     * for the zone, or that shouldShow rejects under a limited walk, is handled as a failure.
     */
    @Override
    public void onRtbLoadSuccess(InterstitialProvider provider) {
        isInitializedWaiting = false;

        if (provider.isAvailable(this.zoneToShow) && (provider.shouldShow() || !isWithLimit)) {
            tryShowWhenNotInitialized = false;
            isShowing = true;

            provider.showAd(this.zoneToShow);
            provider.incShow();

            AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: %s AdProvider[%d] =%s= show.",
                    provider.getAdType(), adProviderIndex, provider.getAdNetworkConfig().getName()));

            //#LOG
            sendLog(new SdkLog.Builder()
                    .format(provider.getAdType()).sessionId(sessionId)
                    .isOK(true)
                    .waterfallIndex(adProviderIndex)
                    .providerId(provider.getAdNetworkConfig().getId())
                    .rtbProviderId(provider.getRtbProviderId())
                    .build()
            );

            reservedProvider = provider;

            //Reload current number of providers
            if (!allInitialized && loadedProviderCount == getCacheSize() && adProviderIndex == adProvidersList.size() - 1) {
                loadedProviderCount = 1;
                startInitializationNextProvider();
            }

            //Reset provider index
            adProviderIndex = 0;
        } else {
            onRtbLoadFailed(provider);
        }
    }

    /**
     * Unlike displayInterstitial, this ignores the listener's return value and does not fall back
     * to the reserved provider.
     */
    @Override
    public void onShowFailed(final String actionAdType) {
        InterstitialListener listener = getInterstitialListener();
        if (listener != null) {
            listener.onInterstitialFailedToShow(actionAdType);
        }
    }

    /**
     * Only a weak reference is kept. After the activity is collected, displays and initialization
     * steps silently do nothing.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    /**
     * Requests made while an RTB load is pending are dropped without any callback. The
     * "interstitial" type matches providers of every type.
     */
    public void showInterstitial(final String zoneId) {

        if (!isInitializedWaiting) {
            displayInterstitial("interstitial", zoneId);
        }
    }

    public void showInterstitial(String adType, final String zoneId) {

        if (!isInitializedWaiting) {
            displayInterstitial(adType, zoneId);
        }
    }

    /**
     * Once the worker changes, a retry task already posted to the main thread finds its worker is
     * no longer current and returns. The provider list, listener, isShowing, isInitializedWaiting
     * and zoneToShow are kept, so initializeAllProviders can restart on the same list.
     */
    public void stop() {
        initializationStarted = false;
        firstAdLoad = true;
        adProviderIndex = 0;
        reservedProvider = null;
        allInitialized = false;
        loadedProviderCount = 0;
        rtbProviderCount = 0;
        tryShowWhenNotInitialized = false;
        if (checkInitializationFuture != null) {
            checkInitializationFuture.cancel(false);
            checkInitializationFuture = null;
        }
        if (checkInitializationWorker != null) {
            checkInitializationWorker.shutdownNow();
            checkInitializationWorker = null;
        }
        for (int i = 0; i < adProvidersList.size(); i++) {
            adProvidersList.get(i).stop();
        }
    }

    /**
     * The activity is stored even before initialization starts, so a later start has one. Any
     * action other than RESUME cancels a pending replay. Providers still in state 0 are skipped;
     * startInitializationNextProvider treats state 0 as not started.
     */
    public void updateProvidersSDK(ProviderUpdateAction updateAction, Activity activity) {

        setActivity(activity);

        if (!initializationStarted)
            return;

        AdsATALog.i(InterstitialAdsManager.class.getName() + ".updateProvidersSDK(" + updateAction + ")");

        if (updateAction != ProviderUpdateAction.RESUME) {
            tryShowWhenNotInitialized = false;
        }

        for (int i = 0; i < adProvidersList.size(); i++) {
            InterstitialProvider provider = adProvidersList.get(i);
            if (provider.getInitializationState() != 0) {
                provider.updateProviderSDK(updateAction, activity);
            }
        }
    }

    /**
     * Recursive walk that handles one provider at adProviderIndex per call. Past the end, it
     * resets to 0, may refill the cache, logs and returns false. An RTB match only starts a load
     * and returns true, and onRtbLoadSuccess does the actual show. A non-RTB provider that cannot
     * show is initialized, so it can load for a later request. Example with [A, B], limited, where
     * neither can show: A, then B, then index 2 wraps and resetBan runs, then A and B are tried
     * unlimited, and the next call returns false.
     */
    protected boolean findProviderToShowAd(final Activity activity, final String adType, final String zoneId, boolean withLimit) {

        isWithLimit = withLimit;

        if (adProvidersList.size() > 0) {
            if (adProvidersList.size() <= adProviderIndex) {
                adProviderIndex = 0;
                if (!allInitialized && loadedProviderCount == getCacheSize()) {
                    loadedProviderCount = 0;
                    startInitializationNextProvider();
                }
                AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: There is no available %s AdProvider. Probably was initialized wrong adType.", adType));

                sendLog(new SdkLog.Builder()
                        .format(adType).sessionId(sessionId)
                        .waterfallIndex(-2)
                        .providerId(1)
                        .zone(zoneId)
                        .errorCode(72414)
                        .build()
                );
                return false;
            }

            InterstitialProvider provider = adProvidersList.get(adProviderIndex);
            // Only a specific type filters; a provider of another type is skipped without being
            // initialized or logged.
            if (!adType.equals("interstitial") && !provider.getAdType().equals(adType)) {
                adProviderIndex++;
                return findProviderToShowAd(activity, adType, zoneId, isWithLimit);
            } else {
                if (provider.isRTB()) {
                    isInitializedWaiting = true;
                    provider.initializeProviderSDK(activity, zoneId);
                    return true;
                } else if (provider.isAvailable(zoneId) && (provider.shouldShow() || !isWithLimit)) {
                    tryShowWhenNotInitialized = false;
                    isShowing = true;
                    provider.showAd(zoneId);
                    provider.incShow();
                    AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: %s AdProvider[%d] =%s= show.", adType, adProviderIndex, provider.getAdNetworkConfig().getName()));
                    //#LOG
                    sendLog(new SdkLog.Builder()
                            .format(adType).sessionId(sessionId)
                            .isOK(true)
                            .waterfallIndex(adProviderIndex)
                            .providerId(provider.getAdNetworkConfig().getId())
                            .rtbProviderId(provider.getRtbProviderId())
                            .zone(zoneId)
                            .build()
                    );

                    reservedProvider = provider;

                    //Reload current number of providers
                    if (!allInitialized && loadedProviderCount == getCacheSize() && adProviderIndex == adProvidersList.size() - 1) {
                        loadedProviderCount = 1;
                        startInitializationNextProvider();
                    }

                    //Reset provider index
                    adProviderIndex = 0;
                    return true;
                } else {
                    // A null zone here only starts loading; it does not request a show.
                    provider.initializeProviderSDK(activity, null);
                    sendLog(new SdkLog.Builder()
                            .format(adType).sessionId(sessionId)
                            .waterfallIndex(adProviderIndex)
                            .providerId(provider.getAdNetworkConfig().getId())
                            .rtbProviderId(provider.getRtbProviderId())
                            .zone(zoneId)
                            .errorCode(72414)
                            .build()
                    );

                    //show interstitial
                    adProviderIndex++;
                    if (isWithLimit && adProviderIndex >= adProvidersList.size()) {
                        adProviderIndex = 0;
                        resetBan();
                        return findProviderToShowAd(activity, adType, zoneId, false);
                    } else {
                        return findProviderToShowAd(activity, adType, zoneId, isWithLimit);
                    }
                }
            }
        }

        // Reached only when the provider list is empty.
        AdsATALog.i(String.format("#ADSMANAGER-INTERSTITIAL NOTIFICATION: There is no ready %s AdProviders. Please check isAvailableAd(AdCel.%s) method or use callbacks.", adType, adType.toUpperCase()));
        sendLog(new SdkLog.Builder()
                .sessionId(sessionId)
                .format(adType).providerId(1)
                .zone(zoneId).errorCode(72416)
                .build()
        );
        return false;
    }

    /**
     * Starts at most one non-RTB provider per call. With otherProvider true, it picks the first
     * one still in state 0. With false, it picks the first non-RTB provider whatever its state. If
     * every non-RTB provider was already started, it calls itself once with false to start the
     * first one again. Example with [A, B], both started and allInitialized cleared by the timer:
     * A is initialized again, but allInitialized stays false because B comes after it.
     */
    void startInitializationNextProvider(boolean otherProvider) {
        Activity activity = getActivity();
        if (activity != null && !allInitialized) {
            // Set when every non-RTB provider was already initialized
            boolean isAllInit = false;
            rtbProviderCount = 0;

            for (int i = 0; i < adProvidersList.size(); i++) {
                InterstitialProvider provider = adProvidersList.get(i);
                if (provider.isRTB()) {
                    rtbProviderCount++;
                    continue;
                }
                if (provider.getInitializationState() == 0 || !otherProvider) {
                    provider.initializeProviderSDK(activity, null);
                    // allInitialized is set only when the provider just started is the last non-RTB
                    // one in the list.
                    if (isLastNonRtbProvider(i)) {
                        allInitialized = true;
                    }
                    // Stops after one provider, so the rest are started by later callbacks or
                    // retries.
                    break;
                } else if (isLastNonRtbProvider(i)) {
                    isAllInit = true;
                }
            }

            // An RTB-only list has nothing to start ahead of time, so it counts as fully
            // initialized.
            if (isOnlyRTBWaterfall()) {
                allInitialized = true;
            }

            if (isAllInit && otherProvider) {
                startInitializationNextProvider(false);
            }
        }
    }
}
