package com.torneren.ads.mediation.nativeads;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.torneren.ads.mediation.AdMediationSDK;
import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.SdkLog;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class served for making Native ads requests. It searches over all available
 * Native providers for ads suitable for parameters passed to this class constructor.
 *
 * @see {@link NativeAdsManager#isInitialized}
 */
public final class NativeAds implements NativeAdProvider.OnAdLoadListener, NativeAdProvider.OnAdClickListener {

    /**
     * Caps the number of attempts. The first step counts as attempt 1, each RETRY_SAME_PROVIDER
     * adds one, and each wrap past the last provider adds one. A wrap with attemptCount >= 5 ends
     * the request, so without retries there are at most 5 passes.
     */
    public static final int MAX_ATTEMPT_COUNT = 5;

    /**
     * Static property to keep all requests for {@link NativeAds} running throughout the whole
     * application.
     */
    private static final List<NativeAds> adRequests = new ArrayList<NativeAds>();

    private final NativeAdsManager nativeAdsManager;

    private final Context context;

    /**
     * Custom ID for native ads zone.
     */
    @Nullable
    private final String zone;

    /**
     * Count of native ads needed for particular ad space/block.
     */
    private final int count;

    /**
     * Marks how the search continues after a successful load while more ads are needed:
     * <ul>
     * <li>&nbsp;false: restarts from the first provider</li>
     * <li>&nbsp;true: moves on to the next provider</li>
     * </ul>
     */
    private final boolean random;

    /**
     * Marks the feedback behavior of Native ad loads
     * <ul>
     * <li>&nbsp;false: all ads are delivered at once, after the required {@link #count} has been
     * collected</li>
     * <li>&nbsp;true: every loaded batch of ads is delivered immediately</li>
     * </ul>
     */
    private final boolean async;

    /**
     * Ad providers configuration
     */
    private final List<AdNetworkConfig> adNetworkConfigs;

    /**
     * Delegate of loading process
     */
    private final AdLoadListener adLoadListener;

    /**
     * Ads collected across providers for this request. Once its size reaches count, the search
     * stops.
     */
    private final List<NativeAd> ads = new ArrayList<NativeAd>();

    private int lastLoadedProviderIndex;

    /**
     * Waterfall index at which each provider last loaded ads, used when logging clicks.
     */
    private final Map<NativeAdProvider, Integer> providerIndexes = new HashMap<NativeAdProvider, Integer>();

    /**
     * Actual index of AdProvider that is being used to load Native ads
     */
    private int currentProviderIndex;

    /**
     * Number of attempts that has been made while it tries to load Native ads
     */
    int attemptCount = 0;

    private String sessionId = "";

    private NativeAds(
            NativeAdsManager nativeAdsManager,
            Context context,
            @Nullable String zone,
            List<AdNetworkConfig> adNetworkConfigs,
            int count,
            boolean random,
            boolean async,
            AdLoadListener adLoadListener) {

        this.nativeAdsManager = nativeAdsManager;
        this.context = context;
        this.zone = zone;
        this.adNetworkConfigs = adNetworkConfigs;
        this.count = count;
        this.random = random;
        this.async = async;
        this.adLoadListener = adLoadListener;
        // One session id covers every log of this request, including loads, failures and clicks on
        // all providers.
        this.sessionId = nativeAdsManager.getMediationContext().generateSessionId("native");
    }

    /**
     * A request counts as completed once it is removed from adRequests. Provider callbacks that
     * arrive after that are dropped.
     */
    private boolean isCompleted() {
        synchronized (adRequests) {
            return !adRequests.contains(this);
        }
    }

    protected static void loadAd(
            NativeAdsManager nativeAdsManager,
            Context context,
            String zone,
            int count,
            boolean random,
            boolean async,
            AdLoadListener listener
    ) {
        if (!nativeAdsManager.isInitialized()) {
            AdsATALog.i("#NativeAds NOTIFICATION: There is no available Native AdProvider. Probably you didn't " +
                    "initialize this adType.");
            return;
        }

        List<AdNetworkConfig> adNetworkConfigs = nativeAdsManager.getAdNetworkConfigs();

        if (adNetworkConfigs == null || adNetworkConfigs.size() == 0) {
            AdsATALog.i("#NativeAds NOTIFICATION: There is no available Native AdProvider. Probably you didn't " +
                    "initialize this adType.");
            return;
        }

        NativeAds adRequest = new NativeAds(
                nativeAdsManager,
                context,
                zone,
                adNetworkConfigs,
                count,
                random,
                async,
                listener
        );

        // The request is registered before the first step, so isCompleted() is false when provider
        // callbacks come in. The static list also keeps the request referenced while providers
        // hold it only as their listener.
        synchronized (adRequests) {
            adRequests.add(adRequest);
        }

        AdsATALog.i(String.format("#NativeAds: Start loading %s providers, count=%d, random=%b, async=%b",
                adNetworkConfigs.size(), count, random, async));

        // Starting with RETRY_SAME_PROVIDER sets attemptCount to 1 and loads provider index 0.
        adRequest.makeStep(Action.RETRY_SAME_PROVIDER);
    }

    /**
     * Function should be called every time, when we check the result of our actions
     * during the process of searching Ads.
     *
     * @param action instructions for what to do and on which provider next on.
     * @see Action
     */
    private void makeStep(Action action) {
        // TRY_NEXT_PROVIDER may move the index past the end; loadAd() then wraps it to 0. NONE, or
        // any other value, ends the request.
        switch (action) {
            case RETRY_SAME_PROVIDER:
                attemptCount++;
                break;
            case TRY_NEXT_PROVIDER:
                currentProviderIndex++;
                break;
            default:
                onCompletion();
                return;
        }
        loadAd();
    }

    /**
     * Returns the listener's decision. With no listener, or a null answer, the result is NONE,
     * which ends the request here. The caller's later makeStep(NONE) only repeats the removal.
     */
    private Action notifyFailLoadAd(String message) {
        String providerId = "";

        // Out of range, the index is logged and the provider id stays empty, so no exception is
        // thrown.
        if (currentProviderIndex < adNetworkConfigs.size()) {
            AdNetworkConfig config = adNetworkConfigs.get(currentProviderIndex);
            providerId = config.getName();
        } else {
            AdsATALog.i(String.format("#NativeAds: Current Provider Index = %s is not in Providers " +
                            "Queue range = {0,%s}",
                    currentProviderIndex,
                    adNetworkConfigs.size()));
        }

        AdsATALog.i(String.format("#NativeAds: Did FAIL load ad >> provider id %s", providerId));

        Action action = Action.NONE;
        if (adLoadListener != null) {
            action = adLoadListener.onFailLoadAd(message, providerId);
            if (action == null) {
                action = Action.NONE;
            }
        }

        switch (action) {
            case RETRY_SAME_PROVIDER:
                AdsATALog.i("#NativeAds: Trying SAME one");
                break;
            case TRY_NEXT_PROVIDER:
                AdsATALog.i("#NativeAds: Trying NEXT one");
                break;
            default:
                AdsATALog.i(String.format("#NativeAds: STOPED loading by Delegate >> %s", adLoadListener));
                onCompletion();
        }

        return action;
    }

    /**
     * Posted to the main looper, so onFailLoadAdAllProviders runs on the main thread after the
     * current call returns.
     */
    private void notifyFailLoadAdAllProviders() {
        AdsATALog.i("#NativeAds: All Providers did FAIL load ad");
        if (adLoadListener != null) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adLoadListener.onFailLoadAdAllProviders();
                }
            });
        }
    }

    /**
     * In async mode every batch is delivered at once, with this provider's id. Otherwise nothing
     * is delivered until ads.size() reaches count; then the whole list goes out with the id of the
     * last provider.
     */
    private void notifyLoadAd(final List<NativeAd> ads) {
        String providerId = "";

        if (currentProviderIndex < adNetworkConfigs.size()) {
            AdNetworkConfig config = adNetworkConfigs.get(currentProviderIndex);
            providerId = config.getName();
        } else {
            AdsATALog.i(String.format("#NativeAds: Current Provider Index = %s is not in Providers" +
                            " Queue range = {0,%s}",
                    currentProviderIndex,
                    adNetworkConfigs.size()));
        }

        AdsATALog.i(String.format("#NativeAds: Did load ad >> provider id %s", providerId));
        this.ads.addAll(ads);

        if (this.async) {
            if (this.adLoadListener != null) {
                this.adLoadListener.onLoadAd(ads, providerId);
            }
            // Example: with count=3 and a first batch of 2, one ad is still needed. The next
            // provider is asked for 3 - 2 = 1.
            if (this.ads.size() < this.count) {
                if (this.random) {
                    makeStep(Action.TRY_NEXT_PROVIDER);
                } else {
                    // loadAd() wraps to the first provider and counts the wrap as an attempt
                    currentProviderIndex = adNetworkConfigs.size();
                    loadAd();
                }
            } else {
                onCompletion();
            }
        } else if (!this.async && this.ads.size() < this.count) {
            if (this.random) {
                makeStep(Action.TRY_NEXT_PROVIDER);
            } else {
                // loadAd() wraps to the first provider and counts the wrap as an attempt
                currentProviderIndex = adNetworkConfigs.size();
                loadAd();
            }
        } else {
            if (this.adLoadListener != null) {
                adLoadListener.onLoadAd(this.ads, providerId);
                onCompletion();
            }
        }
    }

    /**
     * After removal, isCompleted() is true, so late provider callbacks for this request are
     * ignored.
     */
    private void onCompletion() {
        synchronized (adRequests) {
            adRequests.remove(this);
            System.gc();
        }
    }

    private void sendLog(SdkLog log) {
        nativeAdsManager.sendLog(log);
    }

    /**
     * Reads currentProviderIndex, not providerId, so the index must already be in range.
     */
    private NativeAdProvider sharedProvider(String providerId) {
        AdNetworkConfig config = adNetworkConfigs.get(currentProviderIndex);

        AdsATALog.i(String.format("#NativeAds: init provider %s: %s", config.getName(), config.getEcpm()));
        return nativeAdsManager.getProvider(context, config, this);
    }

    @Override
    public void onAdClick(NativeAdProvider nativeAd) {
        Integer loadedIndex = providerIndexes.get(nativeAd);
        sendLog(new SdkLog.Builder().format("native").sessionId(sessionId).
                isOK(true).isClicked(true).waterfallIndex(loadedIndex != null ? loadedIndex : currentProviderIndex).providerId(nativeAd.getProviderId()).
                rtbProviderId(nativeAd.getRtbProviderId()).build());
    }

    @Override
    public void onLoadAdFailed(final String message, final NativeAdProvider nativeAd) {
        // Failures that arrive after completion are ignored.
        if (isCompleted()) {
            return;
        }
        // Logging, the listener call and the next step all run on the main looper, whatever thread
        // the provider reported from.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendLog(new SdkLog.Builder().format("native").sessionId(sessionId).
                        waterfallIndex(currentProviderIndex).providerId(nativeAd.getProviderId()).
                        rtbProviderId(nativeAd.getRtbProviderId()).errorCode(72414).build());
                Action action = notifyFailLoadAd(message);
                makeStep(action);
            }
        });
    }

    @Override
    public void onLoadAdSuccess(final List<NativeAd> ad, final NativeAdProvider nativeAd) {
        if (isCompleted()) {
            return;
        }
        // The click listener is set on every successful load, so clicks are logged with this
        // session id and waterfall index.
        nativeAd.setOnAdClickListener(this);
        if (ad != null) {
            // A null list is treated as a failure of the same provider (see the else branch).
            lastLoadedProviderIndex = currentProviderIndex;
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    providerIndexes.put(nativeAd, currentProviderIndex);
                    sendLog(new SdkLog.Builder().format("native").
                            sessionId(sessionId).isOK(true).waterfallIndex(currentProviderIndex).
                            providerId(nativeAd.getProviderId()).rtbProviderId(nativeAd.getRtbProviderId()).
                            build());
                    notifyLoadAd(ad);
                }
            });
        } else {
            onLoadAdFailed("ERROR parsing received Ad", nativeAd);
        }
    }

    /**
     * Function starts Ad loading process.
     * <ul>
     * <li>&nbsp;In case if test mode is enabled, it just returns static Ads</li>
     * <li>&nbsp;In case of negative outcomes, it makes a {@link #makeStep(Action)}</li>
     * <li>&nbsp;In other cases, it creates the current provider and requests ads from it</li>
     * </ul>
     */
    private void loadAd() {

        // Test mode: deliver static test ads
        if (AdMediationSDK.isTestModeEnabled()) {
            // Test mode skips the provider search. In async mode it delivers count lists of one ad
            // each; otherwise it delivers one list of count ads. The provider id is "test" in both
            // cases.
            if (this.async) {
                for (int i = 0; i < this.count; i++) {
                    List<NativeAd> ads = new ArrayList<NativeAd>();
                    ads.add(new TestNativeAd(context));
                    if (adLoadListener != null) {
                        adLoadListener.onLoadAd(ads, "test");
                    }
                }
            } else {
                List<NativeAd> ads = new ArrayList<NativeAd>();
                for (int i = 0; i < this.count; i++) {
                    ads.add(new TestNativeAd(context));
                }
                if (adLoadListener != null) {
                    adLoadListener.onLoadAd(ads, "test");
                }
            }
            onCompletion();
            return;
        }

        // Condition that loop cycle through the Ads providers stack completed
        if (this.adNetworkConfigs.size() <= currentProviderIndex) {
            // A full pass through the providers is done, so the index restarts at 0.
            currentProviderIndex = 0;

            // Stops once the attempt cap is reached. It also stops when a single ad was wanted and
            // a whole pass produced nothing. Example: with count=1 and no ads, one pass ends the
            // request; with count=3, passes go on until attemptCount reaches 5.
            if (attemptCount >= MAX_ATTEMPT_COUNT || (this.count == 1 && this.ads.size() == 0)) {
                if (this.ads.size() > 0) {
                    if (adLoadListener != null) {
                        // Partial results are delivered even below count, with an empty provider
                        // id.
                        adLoadListener.onLoadAd(this.ads, "");
                    }
                } else {
                    notifyFailLoadAdAllProviders();
                }

                onCompletion();
                return;
            }

            attemptCount++;
        }

        // The wrap above keeps this index in range.
        String providerId = adNetworkConfigs.get(currentProviderIndex).getName();
        AdsATALog.i(String.format("#NativeAds: Selected provider %s", providerId));
        NativeAdProvider nativeAd = sharedProvider(providerId);

        // Check if Delegate set to skip RTB providers
        boolean shouldSkipRTBProviders = false;
        // The listener is asked again for every provider tried.
        if (adLoadListener != null) {
            shouldSkipRTBProviders = adLoadListener.onShouldSkipRTBProviders();
        }

        /* No provider could be created for this configuration, so move on to the next one */
        if (nativeAd == null) {
            AdsATALog.i(String.format("#NativeAds: Unreachable provider %s", providerId));
            AdsATALog.i("#NativeAds: Trying NEXT one");
            // makeStep() calls loadAd() synchronously, so each skipped provider adds a stack
            // frame.
            makeStep(Action.TRY_NEXT_PROVIDER);

        } else if (nativeAd.isRTB() && shouldSkipRTBProviders) {
            AdsATALog.i(String.format("#NativeAds: RTB Provider Skiped by DELEGATE >> id = %s", providerId));
            AdsATALog.i("#NativeAds: Trying NEXT one");
            makeStep(Action.TRY_NEXT_PROVIDER);

        } else {
            AdsATALog.i(String.format("#NativeAds: REQUEST ADS on provider %s", providerId));
            // Only the remainder is requested: count minus the ads already collected.
            nativeAd.loadAd(this.zone, this.count - this.ads.size());

        }
    }

    /**
     * The next action to take following as the result of server event processing.
     */
    public enum Action {
        /**
         * Stops trying to load ads on all available providers.
         */
        NONE,

        /**
         * Keeps trying to load ad on the same provider.
         */
        RETRY_SAME_PROVIDER,

        /**
         * Stops trying to load ad on the same provider and moves onto next one.
         */
        TRY_NEXT_PROVIDER
    }

    /**
     * An interface for getting callbacks from {@link NativeAds}.
     */
    public interface AdLoadListener {

        /**
         * Asks listener if RTB providers should be skipped or not.
         *
         * @return <code>true</code> if RTB providers should be skipped, and
         * <code>false</code> if it is not.
         */
        boolean onShouldSkipRTBProviders();

        /**
         * Notifies listener that ads were loaded.
         *
         * @param nativeAds        list with loaded ads.
         * @param adNetworkIdOnAds specifies for which provider it was received.
         */
        void onLoadAd(List<NativeAd> nativeAds, String adNetworkIdOnAds);

        /**
         * Notifies listener that the next attempt to load ad on next provider failed.
         *
         * @param message             specifies error message.
         * @param adNetworkIdOnFailAds specifies for which provider the error occurred.
         * @return action, that should be performed next. For details, see
         * {@link NativeAds.Action}.
         */
        Action onFailLoadAd(String message, String adNetworkIdOnFailAds);

        /**
         * Notifies listener that all attempts to load ad failed.
         */
        void onFailLoadAdAllProviders();
    }
}
