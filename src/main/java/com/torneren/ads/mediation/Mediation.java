/*
 * Runs ad mediation: `init` saves the activity, SDK key and ad type mask, then asks
 * `CredentialsService` for the network setup. On success the response is stored, the optional
 * in-house SDK is started by reflection, and in-house network entries are put first in each
 * format's list. Four `InterstitialAdsManager` instances and one `NativeAdsManager` then build
 * their provider priority lists. Listeners are told of the result on the main thread. The managers
 * get this object as their `MediationContext` and read config through getters that return null
 * until credentials arrive, and show and availability requests are routed to a manager by the ad
 * type string.
 */
package com.torneren.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.mediation.adbanner.BannerAdsManager;
import com.torneren.ads.mediation.common.GDPRUserConsent;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.common.TypeConverter;
import com.torneren.ads.mediation.common.Utilities;
import com.torneren.ads.mediation.interstitialads.InterstitialAdProviderPopulateBase;
import com.torneren.ads.mediation.interstitialads.InterstitialAdTest;
import com.torneren.ads.mediation.interstitialads.InterstitialAdsManager;
import com.torneren.ads.mediation.interstitialads.InterstitialListener;
import com.torneren.ads.mediation.interstitialads.rewarded.RewardedAdProviderPopulateBase;
import com.torneren.ads.mediation.interstitialads.video.VideoAdProviderPopulate;
import com.torneren.ads.mediation.logger.AdsATALog;
import com.torneren.ads.mediation.nativeads.NativeAds;
import com.torneren.ads.mediation.nativeads.NativeAdsManager;
import com.torneren.toolkit.ListExt;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Each manager built in the constructor gets this instance, so its config lookups go through the
 * getters below and always see the latest stored `credentialsResponse`.
 */
public final class Mediation implements MediationContext {
    /**
     * Banner managers are notified with this instance rather than with the mask, after the general
     * listeners have been scheduled.
     */
    private final List<BannerAdsManager> bannerListeners;
    private final List<InitializationListener> listeners;
    @NonNull
    private final Handler mainHandler;
    /**
     * Set only by an `init` call that gets past the `isInitializationStarted` guard, and replayed
     * to listeners that register after initialization.
     */
    private int adTypeMask;
    @NonNull
    private CredentialsService credentialsService;
    @Nullable
    private volatile CredentialsResponse credentialsResponse;
    private Map<String, String> targetingParams;
    /**
     * Maps an ad type to the provider names turned off for it; `disableProvider` keeps each list
     * free of duplicates.
     */
    private Map<String, List<String>> disabledProviders;
    @Nullable
    private String sdkKey;
    @NonNull
    private StatService statService;
    @NonNull
    private SessionLoggerService sessionLoggerService;
    /**
     * True from an `init` call that passes its guard until the credentials callback arrives. Both
     * outcomes clear it, so a later `init` call requests credentials again.
     */
    private volatile boolean isInitializationStarted;
    /**
     * Stays true once any credentials load has succeeded; a later failed load does not clear it.
     */
    private volatile boolean isInitialized;
    /**
     * Set only after a send, so while consent is refused the stat is retried on each later
     * successful load.
     */
    private volatile boolean isStatSent;
    /**
     * The four interstitial-style managers share one class; which ad type each serves is fixed
     * only by the type string and populate object that `onLoad` passes to it.
     */
    @NonNull
    private InterstitialAdsManager interstitialAdsManager;
    @NonNull
    private InterstitialAdsManager imageAdsManager;
    @NonNull
    private InterstitialAdsManager videoAdsManager;
    @NonNull
    private InterstitialAdsManager rewardedAdsManager;

    @NonNull
    private NativeAdsManager nativeAdsManager;
    private GDPRUserConsent gdprUserConsent;
    /**
     * Weak, so a destroyed activity can be collected; it starts empty, so `getActivity` returns
     * null before `init`.
     */
    private WeakReference<Activity> activityRef;

    /**
     * All managers are created eagerly and hold no network config until credentials load. Consent
     * starts as UNDEFINED until `setUserConsent` is called.
     */
    public Mediation(@NonNull CredentialsService credentialsService, @NonNull StatService statService,
                     @NonNull LogService logService) {
        this.credentialsService = credentialsService;
        this.disabledProviders = new HashMap<>();
        this.credentialsResponse = null;
        this.statService = statService;
        this.listeners = new ArrayList<>();
        this.bannerListeners = new ArrayList<>();
        this.gdprUserConsent = GDPRUserConsent.UNDEFINED;
        this.targetingParams = new HashMap<>();
        this.activityRef = new WeakReference<>(null);
        this.sessionLoggerService = new SessionLoggerService(logService);
        // Bound to the main looper, so `runOnMainThread` can hand work to the main thread from any
        // caller thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.interstitialAdsManager = new InterstitialAdsManager(this, logService);
        this.imageAdsManager = new InterstitialAdsManager(this, logService);
        this.videoAdsManager = new InterstitialAdsManager(this, logService);
        this.rewardedAdsManager = new InterstitialAdsManager(this, logService);
        this.nativeAdsManager = new NativeAdsManager(this, logService);
    }

    @Nullable
    private Activity getActivity() {
        return activityRef.get();
    }

    /**
     * A new array on each call. "audio" has no case in `getAdFormatConfig`, so loops over these
     * types skip it.
     */
    private String[] getAllTypes() {
        return new String[] {"audio", "banner", "image", "interstitial", "video", "reward", "native"};
    }

    /**
     * Built fresh on each call, so each format's network list gets its own config instance.
     */
    @NonNull
    private AdNetworkConfig getInHouseAdNetworkConfig() {
        return new AdNetworkConfig.Builder(30, "InHouse")
                .weight(999)
                .build();
    }

    /**
     * Looks the class up by name at run time and calls its static method, since the receiver is
     * null. Any `Throwable` is swallowed, including a missing class or method, so if that class is
     * absent the call is a silent no-op.
     */
    private void initializeInHouse(Activity activity, String sdkKey, int requestedTypes, boolean isConsentGranted) {
        try {
            Class<?> inHouseClass = Class.forName("com.torneren.ads.inhouse.InHouse");
            Method initMethod = inHouseClass.getDeclaredMethod("initializeSDK", Activity.class, String.class, int.class, boolean.class);
            initMethod.invoke(null, activity, sdkKey, requestedTypes, isConsentGranted);
        } catch (Throwable ignore) {
        }
    }

    /**
     * For each type that has config, puts the in-house entry at index 0 of that format's network
     * list, changing the stored response's lists in place. For example, an interstitial list with
     * ids [5, 7] becomes [30, 5, 7], and `generateSessionId("interstitial")` then maps to [30, 5,
     * 7]. The lookups read the stored field, not the parameter.
     */
    private void injectInHouseIfNeeded(CredentialsResponse response) {
        if (isInHouseUsed()) {
            for (String adType : getAllTypes()) {
                AdFormatConfig config = getAdFormatConfig(adType);
                if (config != null) {
                    config.getAdNetworksConfigs().add(0, getInHouseAdNetworkConfig());
                }
            }
        }
    }

    /**
     * Schedules one runnable per listener. On the main thread these run at once in list order;
     * from other threads they are posted and run later in the same order.
     */
    private void notifyBannerListeners(final boolean isLoaded) {
        for (final BannerAdsManager listener : bannerListeners) {
            if (isLoaded) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitializationSuccess(Mediation.this);
                    }
                });
            } else {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitializationFail(Mediation.this);
                    }
                });
            }
        }
    }

    /**
     * The mask is captured per call, so listeners get the mask of the load that finished. Banner
     * listeners are scheduled only after all general listeners.
     */
    private void notifyListeners(final int adTypeMask, final boolean isLoaded) {
        for (final InitializationListener listener : listeners) {
            if (isLoaded) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitializationSuccess(adTypeMask);
                    }
                });
            } else {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInitializationFail(adTypeMask);
                    }
                });
            }
        }
        notifyBannerListeners(isLoaded);
    }

    /**
     * Order matters: the stat goes out first, then the in-house entries are injected, so the
     * priority lists built below already include them. A format missing from the response leaves
     * its manager untouched.
     */
    private void onLoad(CredentialsResponse credentialsResponse, boolean isStartNow) {
        sendStat();
        injectInHouseIfNeeded(credentialsResponse);
        AdsATALog.i(credentialsResponse.toString());
        boolean interstitialTypes = credentialsResponse.getInterstitialAdFormatConfig() != null;

        if (interstitialTypes) {
            // Interstitial and image use the same populate class; only the type string passed to
            // it differs.
            interstitialAdsManager.createProviderPriorityLists("interstitial", new InterstitialAdProviderPopulateBase(this, "interstitial"), isStartNow);
        }
        boolean videoTypes = credentialsResponse.getVideoAdFormatConfig() != null;
        if (videoTypes) {
            videoAdsManager.createProviderPriorityLists("video", new VideoAdProviderPopulate(this, "video"), isStartNow);
        }
        boolean imageTypes = credentialsResponse.getImageAdFormatConfig() != null;
        if (imageTypes) {
            imageAdsManager.createProviderPriorityLists("image", new InterstitialAdProviderPopulateBase(this, "image"), isStartNow);
        }
        boolean rewardTypes = credentialsResponse.getRewardAdFormatConfig() != null;
        if (rewardTypes) {
            rewardedAdsManager.createProviderPriorityLists("reward", new RewardedAdProviderPopulateBase(this, "reward"), isStartNow);
        }
        // The native manager builds its list without the `isStartNow` flag that the other managers
        // get.
        boolean nativeTypes = credentialsResponse.getNativeAdFormatConfig() != null;
        if (nativeTypes) {
            nativeAdsManager.createProviderPriorityList();
        }
    }

    /**
     * Runs inline when already on the main thread, so the work is done when this returns.
     * Otherwise it is posted and the caller does not wait.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Sends when GDPR does not apply or consent is anything but NOT_CONSENT. Because
     * `isGDPRApplicable` is false while consent is UNDEFINED, an undecided user still triggers a
     * send. Only an explicit refusal on a GDPR response skips it.
     */
    private void sendStat() {
        if (!isStatSent) {
            if (!isGDPRApplicable() || getGdprUserConsent() != GDPRUserConsent.NOT_CONSENT) { //do not send stat if user disagree
                statService.send();
                isStatSent = true;
            }
        }
    }

    /**
     * Registers for future results and, if a load already succeeded, also reports success at once.
     * The list accepts the same listener twice, and it is then called twice.
     */
    public void addBannerInitializationListener(@NonNull final BannerAdsManager listener) {
        bannerListeners.add(listener);
        if (isInitialized) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationSuccess(Mediation.this);
                }
            });
        }
    }

    /**
     * Same replay as the banner variant, passing the mask stored by `init`.
     */
    public void addInitializationListener(@NonNull final InitializationListener listener) {
        listeners.add(listener);
        if (isInitialized) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationSuccess(adTypeMask);
                }
            });
        }
    }

    /**
     * Creates the per-type list on first use; repeated calls for the same provider change nothing.
     * The effect is seen only through `isAdNetworkDisabled`.
     */
    public void disableProvider(String adType, String providerName) {
        List<String> list = disabledProviders.get(adType);
        if (list == null) {
            list = new ArrayList<>();
            disabledProviders.put(adType, list);
        }
        if (!list.contains(providerName)) {
            list.add(providerName);
        }
    }

    /**
     * Any type other than image, video or reward shows nothing. `isLoad` only reports whether
     * credentials have arrived.
     */
    public void displayTestAd(Activity activity, String adType) {
        boolean isLoad = isWaterFallInitialized();
        boolean isModerated = isModerated();
        if (adType.equals("image")) {
            InterstitialAdTest.displayTestImage(activity, isLoad, isModerated);
        }
        if (adType.equals("video")) {
            InterstitialAdTest.displayTestVideo(activity, isLoad, isModerated);
        }
        if (adType.equals("reward")) {
            InterstitialAdTest.displayTestRewarded(activity, isLoad, isModerated);
        }
    }

    /**
     * Returns an empty string when the type has no config, for example an unknown type or a call
     * before credentials load. Otherwise the session id is built from the network ids in list
     * order.
     */
    @NonNull
    @Override
    public String generateSessionId(String adType) {
        AdFormatConfig adNetworkAdType = getAdFormatConfig(adType);
        if (adNetworkAdType == null) {
            return "";
        } else {
            return SessionIdGenerator.generateSessionId(
                    ListExt.map(adNetworkAdType.getAdNetworksConfigs(), new ListExt.Mapper<AdNetworkConfig, Integer>() {
                        @Nullable
                        @Override
                        public Integer map(@NonNull AdNetworkConfig item) {
                            return item.getId();
                        }
                    })
            );
        }
    }

    @Nullable
    @Override
    public AdFormatConfig getAdFormatConfig(String adType) {
        // A null `adType` makes the string switch throw `NullPointerException`. Unknown types,
        // including "audio", return null.
        switch (adType) {
            case "interstitial":
                return getInterstitialAdFormatConfig();
            case "video":
                return getVideoAdFormatConfig();
            case "image":
                return getImageAdFormatConfig();
            case "reward":
                return getRewardedAdFormatConfig();
            case "banner":
                return getBannerAdFormatConfig();
            case "native":
                return getNativeAdFormatConfig();
            default:
                return null;
        }
    }

    /**
     * Returns the first network whose name matches exactly, case-sensitively. Returns null when
     * the type has no config or no entry matches.
     */
    @Nullable
    @Override
    public AdNetworkConfig getAdNetworkConfig(String adNetworkName, String adType) {
        AdFormatConfig adNetworkAdType = getAdFormatConfig(adType);
        if (adNetworkAdType == null) {
            return null;
        }
        for (AdNetworkConfig adNetworkConfig : adNetworkAdType.getAdNetworksConfigs()) {
            if (adNetworkConfig.getName().equals(adNetworkName)) {
                return adNetworkConfig;
            }
        }
        return null;
    }

    /**
     * Only types where the network appears become keys, so the map is empty before credentials
     * load.
     */
    @NonNull
    @Override
    public Map<String, AdNetworkConfig> getAdNetworkConfigForAllTypes(String adNetworkName) {
        Map<String, AdNetworkConfig> configForAllTypes = new HashMap<>();
        for (String adType : getAllTypes()) {
            AdNetworkConfig adNetworkConfig = getAdNetworkConfig(adNetworkName, adType);
            if (adNetworkConfig != null) {
                configForAllTypes.put(adType, adNetworkConfig);
            }
        }
        return configForAllTypes;
    }

    @Nullable
    @Override
    public AdFormatConfig getBannerAdFormatConfig() {
        if (credentialsResponse == null) return null;
        return credentialsResponse.getBannerAdFormatConfig();
    }

    @NonNull
    @Override
    public GDPRUserConsent getGdprUserConsent() {
        return gdprUserConsent;
    }

    @Nullable
    @Override
    public InterstitialAdFormatConfig getImageAdFormatConfig() {
        if (credentialsResponse == null) return null;
        return credentialsResponse.getImageAdFormatConfig();
    }

    @Nullable
    @Override
    public InterstitialAdFormatConfig getInterstitialAdFormatConfig() {
        if (credentialsResponse == null) return null;
        return credentialsResponse.getInterstitialAdFormatConfig();
    }

    @Nullable
    @Override
    public AdFormatConfig getNativeAdFormatConfig() {
        if (credentialsResponse == null) return null;
        return credentialsResponse.getNativeAdFormatConfig();
    }

    @Nullable
    @Override
    public RewardAdFormatConfig getRewardedAdFormatConfig() {
        if (credentialsResponse == null) return null;
        return credentialsResponse.getRewardAdFormatConfig();
    }

    @Nullable
    @Override
    public String getSdkKey() {
        return sdkKey;
    }

    @Nullable
    @Override
    public String getTargetingParam(String key) {
        return targetingParams.get(key);
    }

    @Override
    @Nullable
    public InterstitialAdFormatConfig getVideoAdFormatConfig() {
        if (credentialsResponse == null) return null;
        return credentialsResponse.getVideoAdFormatConfig();
    }

    /**
     * Each manager is checked on its own, so more than one showing ad can be dismissed in one
     * call.
     */
    public void hideInterstitial() {
        if (interstitialAdsManager.isShowing()) {
            interstitialAdsManager.dismiss();
        }
        if (imageAdsManager.isShowing()) {
            imageAdsManager.dismiss();
        }
        if (videoAdsManager.isShowing()) {
            videoAdsManager.dismiss();
        }
        if (rewardedAdsManager.isShowing()) {
            rewardedAdsManager.dismiss();
        }
    }

    /**
     * The weak reference is replaced even when the guard below returns early. In that case
     * `getActivity` sees the new activity, but the managers keep the one they were given first.
     */
    public void init(Activity activity, String sdkKey, int adTypeMask, boolean isStartNow) {
        activityRef = new WeakReference<>(activity);
        if (isInitializationStarted) {
            return;
        } else {
            interstitialAdsManager.setActivity(activity);
            imageAdsManager.setActivity(activity);
            videoAdsManager.setActivity(activity);
            rewardedAdsManager.setActivity(activity);
        }
        this.sdkKey = sdkKey;
        this.adTypeMask = adTypeMask;
        isInitializationStarted = true;
        // If the permission check fails, no credentials are requested and no listener is notified.
        if (!Utilities.checkBasePermissions(activity)) {
            return;
        }

        // The mask is turned into the format list sent with the credentials request.
        AdFormat[] adFormatList = TypeConverter.getAdTypeListFromMask(adTypeMask);
        credentialsService.loadCedentials(adFormatList, new CredentialsService.OnCredentialsLoadListener() {
            @Override
            public void onCredentialsLoaded(@NonNull CredentialsResponse response) {
                // Both callbacks pass on the mask and start flag captured from this call.
                Mediation.this.onCredentialsLoaded(adTypeMask, isStartNow, response);
            }

            @Override
            public void onCredentialsLoadFailed(@NonNull String reason) {
                Mediation.this.onCredentialsLoadFailed(adTypeMask, reason);
            }
        });
    }

    /**
     * False for any type that was never given a disabled provider.
     */
    @Override
    public boolean isAdNetworkDisabled(String adType, String adNetworkName) {
        List<String> list = disabledProviders.get(adType);
        if (list == null) return false;
        return list.contains(adNetworkName);
    }

    /**
     * Wraps the check in a `FutureTask`, runs it through `runOnMainThread` and blocks on `get`, so
     * manager state is only read on the main thread. Any exception from the check or the wait
     * yields false.
     */
    public boolean isAvailableAd(final String adType, final String zoneId) {
        FutureTask<Boolean> futureTask = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (adType.equals("reward")) {
                    return rewardedAdsManager.isAvailable(adType, zoneId);
                }
                // "interstitial" falls back to the video/image managers when its own manager is not initialized
                if ((adType.equals("video") || (adType.equals("interstitial") && !interstitialAdsManager.isInitialized())) && videoAdsManager.isInitialized()) {
                    return videoAdsManager.isAvailable(adType, zoneId);
                }

                if ((adType.equals("image") || (adType.equals("interstitial") && !interstitialAdsManager.isInitialized())) && imageAdsManager.isInitialized()) {
                    return imageAdsManager.isAvailable(adType, zoneId);
                }

                // Reached by "video" or "image" whose own manager is not initialized, and by
                // "interstitial" when neither fallback applied.
                if (adType.equals("interstitial") || adType.equals("video") || adType.equals("image")) {
                    return interstitialAdsManager.isAvailable(adType, zoneId);
                }
                if (adType.equals("banner")) {
                    return BannerAdsManager.isBannerAvailable();
                }
                if (adType.equals("native")) {
                    // For native, availability only means the native manager is initialized.
                    return nativeAdsManager.isInitialized();
                }

                return false;
            }
        });
        runOnMainThread(futureTask);
        try {
            return futureTask.get();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * True when no manager is initialized. The interstitial result replaces the starting true, and
     * non-short-circuit `&` folds in the rest. For example, interstitial started but video
     * initialized and not started gives false.
     */
    public boolean isCachingStarted() {
        boolean result = true;

        if (interstitialAdsManager.isInitialized()) {
            result = interstitialAdsManager.isInitializationStarted();
        }
        if (imageAdsManager.isInitialized()) {
            result = result & imageAdsManager.isInitializationStarted();
        }
        if (videoAdsManager.isInitialized()) {
            result = result & videoAdsManager.isInitializationStarted();
        }
        if (rewardedAdsManager.isInitialized()) {
            result = result & rewardedAdsManager.isInitializationStarted();
        }

        return result;
    }

    /**
     * False before credentials. Also false while consent is UNDEFINED, even if the response marks
     * GDPR as applicable.
     */
    @Override
    public boolean isGDPRApplicable() {
        if (credentialsResponse == null) return false;
        return credentialsResponse.isGDPRApplicable() && gdprUserConsent != GDPRUserConsent.UNDEFINED;
    }

    @Override
    public boolean isInHouseUsed() {
        if (credentialsResponse == null) return false;
        return credentialsResponse.isUseInhouse();
    }

    @Override
    public boolean isModerated() {
        if (credentialsResponse == null) return false;
        return credentialsResponse.isModerate();
    }

    @Override
    public boolean isMute() {
        if (credentialsResponse == null) return false;
        return credentialsResponse.isMute();
    }

    @Override
    public boolean isWaterFallInitialized() {
        // True once any response is stored, whatever formats it configures.
        return credentialsResponse != null;
    }

    /**
     * Shortcut for one ad, with caching off and cached ads allowed.
     */
    public void loadNativeAd(Context context, String zoneId, NativeAds.AdLoadListener listener) {
        nativeAdsManager.loadAd(context, zoneId, 1, false, true, listener);
    }

    /**
     * Clears only the started flag so `init` can retry. `isInitialized` and any earlier response
     * stay as they were.
     */
    public void onCredentialsLoadFailed(int adTypeMask, @NonNull String reason) {
        isInitializationStarted = false;
        AdsATALog.i("WARNING: " + reason);
        notifyListeners(adTypeMask, false);
    }

    /**
     * The response is stored and the flags are set before anything else. That way `onLoad`, the
     * in-house start and listeners added during callbacks all see the initialized state.
     */
    public void onCredentialsLoaded(int adTypeMask, boolean isStartNow, @NonNull CredentialsResponse credentialsResponse) {
        this.credentialsResponse = credentialsResponse;
        isInitializationStarted = false;
        isInitialized = true;

        Activity activity = getActivity();
        if (activity != null) {
            Utilities.findAndRemoveInHouseClickId(activity);
        }

        boolean useInhouse = credentialsResponse.isUseInhouse();
        AdsATALog.i("use_inhouse: " + useInhouse);
        if (activity != null && useInhouse) {
            // The flag passed on is true for CONSENT and also for UNDEFINED; only NOT_CONSENT
            // passes false.
            initializeInHouse(activity, sdkKey, adTypeMask, getGdprUserConsent() != GDPRUserConsent.NOT_CONSENT);
        }

        onLoad(credentialsResponse, isStartNow);
        notifyListeners(adTypeMask, true);
    }

    public void pauseSession() {
        sessionLoggerService.pauseSession();
    }

    public void removeBannerInitializationListener(@NonNull BannerAdsManager listener) {
        // `ArrayList.remove` drops only the first occurrence of a listener added twice.
        bannerListeners.remove(listener);
    }

    public void removeInitializationListener(@NonNull InitializationListener listener) {
        listeners.remove(listener);
    }

    public void resumeSession() {
        sessionLoggerService.resumeSession();
    }

    /**
     * The same listener goes to all four interstitial-style managers; the native manager is not
     * given it.
     */
    public void setInterstitialListener(InterstitialListener listener) {
        interstitialAdsManager.setInterstitialListener(listener);
        imageAdsManager.setInterstitialListener(listener);
        videoAdsManager.setInterstitialListener(listener);
        rewardedAdsManager.setInterstitialListener(listener);
    }

    /**
     * A repeated key overwrites its earlier value.
     */
    public void setTargetingParam(String key, String value) {
        targetingParams.put(key, value);
    }

    /**
     * Once called, consent can only switch between CONSENT and NOT_CONSENT, never back to
     * UNDEFINED.
     */
    public void setUserConsent(boolean state) {
        gdprUserConsent = state ? GDPRUserConsent.CONSENT : GDPRUserConsent.NOT_CONSENT;
    }

    /**
     * Does nothing, without any callback, when there is no live activity or no network. Reward
     * always goes to the rewarded manager. Image and video use their own manager only when it is
     * initialized; otherwise the interstitial manager gets the original type.
     */
    public void showInterstitialAd(final String adType, final String zoneId) {
        final Activity activity = getActivity();
        if (activity != null && Utilities.isNetworkConnected(activity)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (AdMediationSDK.isTestModeEnabled()) {
                        displayTestAd(activity, adType);
                        return;
                    }
                    if (adType.equals("reward")) {
                        rewardedAdsManager.showInterstitial(adType, zoneId);
                    } else if (adType.equals("image") && imageAdsManager.isInitialized()) {
                        imageAdsManager.showInterstitial(adType, zoneId);
                    } else if (adType.equals("video") && videoAdsManager.isInitialized()) {
                        videoAdsManager.showInterstitial(adType, zoneId);
                    } else {
                        interstitialAdsManager.showInterstitial(adType, zoneId);
                    }
                }
            });
        }
    }

    /**
     * The interstitial manager wins whenever it is initialized. After that the image and video
     * managers are compared by their highest available weight.
     */
    public void showInterstitialAdForZone(final String zoneId) {
        Utilities.checkActivityLifeCycleSync();
        final Activity activity = getActivity();
        if (activity != null && Utilities.isNetworkConnected(activity)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (AdMediationSDK.isTestModeEnabled()) {
                        displayTestAd(activity, "image");
                        return;
                    }

                    if (interstitialAdsManager.isInitialized()) {
                        interstitialAdsManager.showInterstitial(zoneId);
                        return;
                    }

                    int availableImage = imageAdsManager.getHighestAvailableWeight();
                    int availableVideo = videoAdsManager.getHighestAvailableWeight();

                    boolean isImageLoaded = imageAdsManager.isInitialized();
                    boolean isVideoLoaded = videoAdsManager.isInitialized();
                    // The image manager is chosen when both are initialized and image has at
                    // least the video's available weight, or when only image is initialized;
                    // otherwise video is used if it is initialized.
                    if ((isImageLoaded && isVideoLoaded
                            && availableImage >= availableVideo) || (isImageLoaded && !isVideoLoaded)) {
                        imageAdsManager.showInterstitial("image", zoneId);
                    } else if (isVideoLoaded) {
                        videoAdsManager.showInterstitial("video", zoneId);
                    } else {
                        interstitialAdsManager.showInterstitial(zoneId);
                    }
                }
            });
        }
    }

    /**
     * Starts providers only on managers that are initialized and not already started, so repeated
     * calls are harmless. Native ads are not included.
     */
    public void startCaching() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAdsManager.isInitialized()) {
                    if (!interstitialAdsManager.isInitializationStarted())
                        interstitialAdsManager.initializeAllProviders();
                }
                if (imageAdsManager.isInitialized()) {
                    if (!imageAdsManager.isInitializationStarted())
                        imageAdsManager.initializeAllProviders();
                }
                if (videoAdsManager.isInitialized()) {
                    if (!videoAdsManager.isInitializationStarted())
                        videoAdsManager.initializeAllProviders();
                }
                if (rewardedAdsManager.isInitialized()) {
                    if (!rewardedAdsManager.isInitializationStarted())
                        rewardedAdsManager.initializeAllProviders();
                }
            }
        });
    }

    /**
     * Only initialized managers are stopped; the work runs on the main thread like `startCaching`.
     */
    public void stopCaching() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAdsManager.isInitialized()) {
                    interstitialAdsManager.stop();
                }
                if (imageAdsManager.isInitialized()) {
                    imageAdsManager.stop();
                }
                if (videoAdsManager.isInitialized()) {
                    videoAdsManager.stop();
                }
                if (rewardedAdsManager.isInitialized()) {
                    rewardedAdsManager.stop();
                }
            }
        });
    }

    /**
     * Unlike caching control, this runs on the caller's thread and passes the given activity to
     * each initialized manager.
     */
    public void updateProvidersSDK(ProviderUpdateAction type, Activity activity) {
        AdsATALog.i("Activity.updateProvidersSDK(" + type + ")");
        if (interstitialAdsManager.isInitialized()) {
            interstitialAdsManager.updateProvidersSDK(type, activity);
        }
        if (imageAdsManager.isInitialized()) {
            imageAdsManager.updateProvidersSDK(type, activity);
        }
        if (videoAdsManager.isInitialized()) {
            videoAdsManager.updateProvidersSDK(type, activity);
        }
        if (rewardedAdsManager.isInitialized()) {
            rewardedAdsManager.updateProvidersSDK(type, activity);
        }
    }

    /**
     * Full form of `loadNativeAd`; every option is handed to the native manager unchanged.
     */
    public void loadNativeAd(Context context, String zoneId, int numberOfAds, boolean enableCaching, boolean enableCachedAds, NativeAds.AdLoadListener listener) {
        nativeAdsManager.loadAd(context, zoneId, numberOfAds, enableCaching, enableCachedAds, listener);
    }

}
