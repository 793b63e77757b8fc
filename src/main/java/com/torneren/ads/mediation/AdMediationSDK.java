/*
 * Static entry point over one lazily created instance that wraps a Mediation object. Until
 * initialization has run, settings such as consent, targeting pairs, disabled networks and
 * listeners are buffered in fields; initialize builds Mediation on the UI thread, replays and
 * clears those buffers, then starts it and resumes the session. After that, public calls forward
 * to mediation, while most of them do nothing or return false or null before it exists. onResume,
 * onPause and onDestroy forward lifecycle actions to the providers and track whether resume work
 * has already run.
 */
package com.torneren.ads.mediation;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.mediation.adbanner.BannerAdsManager;
import com.torneren.ads.mediation.common.PluginNameProvider;
import com.torneren.ads.mediation.common.ProviderUpdateAction;
import com.torneren.ads.mediation.common.TypeConverter;
import com.torneren.ads.mediation.common.Utilities;
import com.torneren.ads.mediation.interstitialads.InterstitialListener;
import com.torneren.ads.mediation.logger.AdsATALog;
import com.torneren.ads.mediation.logger.LogEventListener;
import com.torneren.ads.mediation.nativeads.NativeAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementing AdType gives this class the format name constants such as IMAGE and BANNER that
 * disableAdNetwork passes to mediation.
 */
@SuppressWarnings("WeakerAccess")
public class AdMediationSDK implements AdType {

    /*
     Integrator Utilities
    */

    public static final int MASK_IMAGE = 1;
    /**
     * Each mask is a distinct power of two, so masks are combined with | and tested with &; for
     * example MASK_IMAGE | MASK_BANNER is 33.
     */
    public static final int MASK_VIDEO = 2;
    public static final int MASK_INTERSTITIAL = 4;
    public static final int MASK_REWARDED = 8;
    public static final int MASK_NATIVE = 16;
    public static final int MASK_BANNER = 32;
    public static final int MASK_AUDIO = 64;

    public static final String VERSION = "2.1.5";

    // SDK Instance
    private static AdMediationSDK instance;

    // SDK Targeting and Other Parameters
    private static Boolean isTestModeEnabled = false;
    /**
     * Targeting pairs set before initialization; a repeated key overwrites the earlier value, and
     * the map is emptied once the pairs are replayed into mediation.
     */
    private static Map<String, String> targetingParams = new HashMap<>();
    /**
     * Networks disabled before initialization, keyed by type mask; a second call with the same
     * mask replaces the earlier array instead of adding to it.
     */
    private static Map<Integer, String[]> disabledAdNetwoks = new HashMap<>();
    /**
     * Consent recorded before initialization, true unless changed; it is the first setting applied
     * to the newly built mediation.
     */
    private static boolean gdprUserConsent = true;

    /**
     * Initialization listeners queued while mediation is null; they are handed to mediation and
     * the list is cleared once it exists.
     */
    private final List<InitializationListener> listeners;
    /**
     * Banner listeners queued in the same way as the initialization listeners.
     */
    private final List<BannerAdsManager> bannerListeners;
    /**
     * Holds a listener only until initialize passes it to mediation, after which this field is set
     * to null.
     */
    private InterstitialListener interstitialListener;
    /**
     * Null until the UI-thread task in initialize assigns it; isSDKInitialized depends on this
     * field alone.
     */
    private Mediation mediation;
    /**
     * True after resume has done its one-time work, and reset by pause and destroy, so several
     * onResume calls in a row send RESUME to the providers once.
     */
    private boolean resumed;
    @Nullable
    private PluginNameProvider pluginNameProvider;

    AdMediationSDK() {
        listeners = new ArrayList<>();
        bannerListeners = new ArrayList<>();
        resumed = false;
    }


    public static void addBannerInitializationListener(BannerAdsManager listener) {

        getInstance().addBannerInitializationListenerInternal(listener);

    }


    @SuppressWarnings("SameParameterValue")
    private void addBannerInitializationListenerInternal(BannerAdsManager listener) {
        if (listener == null) {
            return;
        }
        // Before initialization the listener is queued for replay; afterwards it is registered
        // with mediation directly.
        if (mediation == null) {
            bannerListeners.add(listener);
        } else {
            mediation.addBannerInitializationListener(listener);
        }
    }

    public static void addInitializationListener(InitializationListener listener) {

        getInstance().addInitializationListenerInternal(listener);

    }


    @SuppressWarnings("SameParameterValue")
    private void addInitializationListenerInternal(InitializationListener listener) {
        if (listener == null) {
            return;
        }
        if (mediation == null) {
            listeners.add(listener);
        } else {
            mediation.addInitializationListener(listener);
        }
    }

    /**
     * Same steps as pause except that providers receive DESTROY; mediation is kept, so the SDK
     * still reads as initialized afterwards.
     */
    private void destroy(Activity activity) {
        resumed = false;
        if (mediation == null) {
            return;
        }

        mediation.updateProvidersSDK(ProviderUpdateAction.DESTROY, activity);
        mediation.pauseSession();
    }

    /**
     * Before initialization the whole call is stored for replay; afterwards each named network is
     * disabled for every format whose bit is set in type.
     */
    public static void disableAdNetwork(int type, String... adNetworks) {
        if (!isSDKInitialized()) {
            disabledAdNetwoks.put(type, adNetworks);
            return;
        }
        // One disableProvider call per set bit per network: with type 3 (image and video) and two
        // networks, four calls are made.
        for (String adNetwork : adNetworks) {
            if ((type & MASK_IMAGE) == MASK_IMAGE) {
                getInstance().mediation.disableProvider(IMAGE, adNetwork);
            }
            if ((type & MASK_VIDEO) == MASK_VIDEO) {
                getInstance().mediation.disableProvider(VIDEO, adNetwork);
            }
            if ((type & MASK_INTERSTITIAL) == MASK_INTERSTITIAL) {
                getInstance().mediation.disableProvider(INTERSTITIAL, adNetwork);
            }
            if ((type & MASK_REWARDED) == MASK_REWARDED) {
                getInstance().mediation.disableProvider(REWARDED, adNetwork);
            }
            if ((type & MASK_NATIVE) == MASK_NATIVE) {
                getInstance().mediation.disableProvider(NATIVE, adNetwork);
            }
            if ((type & MASK_BANNER) == MASK_BANNER) {
                getInstance().mediation.disableProvider(BANNER, adNetwork);
            }
        }
    }

    /**
     * Creates the single instance on first use with double-checked locking; the local copy keeps
     * the fast path down to one read of the shared field.
     */
    private static AdMediationSDK getInstance() {
        AdMediationSDK adTraffic = instance;
        if (adTraffic == null) {
            synchronized (AdMediationSDK.class) {
                adTraffic = instance;
                if (adTraffic == null) {
                    instance = adTraffic = new AdMediationSDK();
                }
            }
        }
        return adTraffic;
    }

    /**
     * Returns null until initialization has built mediation.
     */
    public static MediationContext getMediationContext() {
        return getInstance().mediation;
    }

    /**
     * @return Reward Settings if SDK is initialized and a rewarded ad format config exists, otherwise null
     */
    @Nullable
    public static RewardSettings getRewardSettings() {
        if (!isSDKInitialized()) {
            return null;
        }
        final RewardAdFormatConfig rewardedAdFormatConfig = getInstance().mediation.getRewardedAdFormatConfig();
        if (rewardedAdFormatConfig == null) {
            return null;
        }
        return rewardedAdFormatConfig.getSettings();
    }

    /**
     * Hide Interstitial Ad
     */
    public static void hideInterstitial() {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().mediation.hideInterstitial();
    }

    /**
     * The work is posted with runOnUiThread, so mediation may still be null right after
     * initializeSDK returns, and calls made in between are buffered or ignored as before.
     */
    private void initialize(final Activity activity, final String productId, final int adType, final boolean startCaching) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                SdkPlugin pluginName = null;
                // A plugin name is resolved only if a provider was registered before this task
                // runs; otherwise null goes to the dependencies factory.
                if (pluginNameProvider != null) {
                    pluginName = SdkPlugin.fromName(pluginNameProvider.getValue());
                }

                DependenciesFactory dependenciesFactory = new MediationDependenciesFactory(context, productId, pluginName);

                CredentialsService credentialsService = dependenciesFactory.getCredentialsService();
                StatService statService = dependenciesFactory.getStatService();
                LogService logService = dependenciesFactory.getLogService();

                // From this assignment on, isSDKInitialized returns true, which changes how the
                // replay calls below behave.
                mediation = new Mediation(credentialsService,
                        statService, logService);

                mediation.setUserConsent(gdprUserConsent);

                // Replayed and then cleared, so later setTargetingParam calls go straight to
                // mediation and the buffer holds nothing stale.
                Set<String> keys = targetingParams.keySet();
                for (String key : keys) {
                    String value = targetingParams.get(key);
                    mediation.setTargetingParam(key, value);
                }
                targetingParams.clear();

                Set<Integer> adNetworks = disabledAdNetwoks.keySet();
                for (Integer key : adNetworks) {
                    // mediation is already assigned, so disableAdNetwork applies the providers
                    // directly instead of storing them again, which also leaves the map unchanged
                    // while it is being iterated.
                    disableAdNetwork(key, disabledAdNetwoks.get(key));
                }
                disabledAdNetwoks.clear();

                mediation.setInterstitialListener(interstitialListener);
                for (InitializationListener listener : listeners) {
                    mediation.addInitializationListener(listener);
                }
                for (BannerAdsManager listener : bannerListeners) {
                    mediation.addBannerInitializationListener(listener);
                }

                // The buffered listeners now belong to mediation; clearing them keeps later
                // additions and removals from going to two places.
                interstitialListener = null;
                listeners.clear();
                bannerListeners.clear();

                // init runs only after consent, targeting, disabled networks and listeners are in
                // place.
                mediation.init(activity, productId, adType, startCaching);

                // If no onResume has run yet, a full resume is done now, including provider
                // RESUME; if one already has, only the session is restarted.
                if (!getInstance().resumed) {
                    AdMediationSDK.onResume(activity);
                } else {
                    mediation.resumeSession();
                }
            }
        });
    }

    /**
     * Starts caching by default.
     */
    public static void initializeSDK(@NonNull final Activity activity, @NonNull final String productId, final int adType) {

        initializeSDK(activity, productId, adType, true);

    }

    public static void initializeSDK(@NonNull final Activity activity, @NonNull final String productId, final int adType, final boolean startCaching) {

        getInstance().initialize(activity, productId, adType, startCaching);

    }

    /**
     * The type names are converted to a bit mask by TypeConverter, and caching starts by default.
     */
    public static void initializeSDK(@NonNull final Activity activity, @NonNull final String productId, @NonNull final String... adTypes) {

        initializeSDK(activity, productId, TypeConverter.getMaskFromTypes(adTypes));

    }

    public static boolean isAvailableAd(@Nullable String adType) {

        return isAvailableAd(adType, null);

    }

    /**
     * Returns false before initialization; otherwise mediation answers for the given type and
     * zone.
     */
    public static boolean isAvailableAd(@Nullable String adType, @Nullable String zone) {
        if (!isSDKInitialized()) {
            return false;
        }
        return getInstance().mediation.isAvailableAd(adType, zone);

    }

    public static boolean isCachingStarted() {
        if (!isSDKInitialized()) {
            return false;
        }
        return getInstance().mediation.isCachingStarted();
    }

    public static boolean isLoggingEnabled() {
        return AdsATALog.logEnabled;

    }

    /**
     * True only once the instance exists and the UI-thread task in initialize has assigned
     * mediation.
     */
    public static boolean isSDKInitialized() {
        return instance != null && getInstance().mediation != null;
    }

    /**
     * A null stored by setTestMode reads as false.
     */
    public static boolean isTestModeEnabled() {
        return Boolean.TRUE.equals(isTestModeEnabled);
    }

    /**
     * Passes the activity on as a plain Context with no placement.
     */
    public static void loadNativeAd(@NonNull final Activity activity, NativeAds.AdLoadListener adLoadListener) {
        loadNativeAd((Context) activity, adLoadListener);
    }

    public static void loadNativeAd(@NonNull final Context context, NativeAds.AdLoadListener adLoadListener) {
        loadNativeAd(context, null, adLoadListener);
    }

    public static void loadNativeAd(@NonNull final Context context, @Nullable String placement, NativeAds.AdLoadListener adLoadListener) {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().mediation.loadNativeAd(context, placement, adLoadListener);
    }

    /**
     * Same as the overload below with a null placement.
     */
    public static void loadNativeAd(@NonNull final Context context, int count, boolean autoShow, boolean addInfoView, NativeAds.AdLoadListener adLoadListener) {
        loadNativeAd(context, null, count, autoShow, addInfoView, adLoadListener);
    }

    public static void loadNativeAd(@NonNull final Context context, @Nullable String placement, int count, boolean autoShow,
                                    boolean addInfoView, NativeAds.AdLoadListener adLoadListener) {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().mediation.loadNativeAd(context, placement, count, autoShow, addInfoView, adLoadListener);
    }

    /**
     * Ignored before initialization; afterwards sends DESTROY to providers and pauses the session.
     */
    public static void onDestroy(@NonNull Activity activity) {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().destroy(activity);
    }

    public static void onPause(@NonNull Activity activity) {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().pause(activity);
    }

    /**
     * Ignored before initialization; initialize calls this itself when no resume has run yet.
     */
    public static void onResume(@NonNull Activity activity) {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().resume(activity);
    }

    /**
     * Clears resumed so the next resume sends RESUME to the providers again.
     */
    private void pause(@NonNull Activity activity) {
        resumed = false;
        if (mediation == null) {
            return;
        }

        mediation.updateProvidersSDK(ProviderUpdateAction.PAUSE, activity);
        mediation.pauseSession();
    }

    /**
     * Reads the registered provider's value on each call; null when no provider is registered.
     */
    @Nullable
    public static String pluginName() {
        PluginNameProvider provider = getInstance().pluginNameProvider;
        if (provider != null) {
            return provider.getValue();
        }
        return null;
    }

    /**
     * Registers the provider of the plugin name used when the SDK is initialized.
     *
     * @param pluginNameProvider provider of the plugin name
     */
    public static void registerPluginName(PluginNameProvider pluginNameProvider) {
        getInstance().setPluginName(pluginNameProvider);
    }

    public static void removeBannerInitializationListener(BannerAdsManager listener) {
        getInstance().removeBannerInitializationListenerInternal(listener);
    }

    /**
     * Before initialization the listener is dropped from the queue; afterwards mediation removes
     * it.
     */
    private void removeBannerInitializationListenerInternal(BannerAdsManager listener) {
        if (listener == null) {
            return;
        }
        if (mediation == null) {
            bannerListeners.remove(listener);
        } else {
            mediation.removeBannerInitializationListener(listener);
        }
    }

    public static void removeInitializationListener(InitializationListener listener) {
        getInstance().removeInitializationListenerInternal(listener);
    }

    private void removeInitializationListenerInternal(InitializationListener listener) {
        if (listener == null) {
            return;
        }
        if (mediation == null) {
            listeners.remove(listener);
        } else {
            mediation.removeInitializationListener(listener);
        }
    }

    /**
     * The session resumes on every call, but Utilities.onResume and provider RESUME run only on
     * the first call after startup, pause or destroy.
     */
    private void resume(@NonNull final Activity activity) {
        if (mediation == null) {
            return;
        }

        mediation.resumeSession();

        if (resumed) {
            return;
        }
        resumed = true;

        Utilities.onResume();

        mediation.updateProvidersSDK(ProviderUpdateAction.RESUME, activity);
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        getInstance().setInterstitialListenerInternal(interstitialListener);
    }

    /**
     * Before initialization only the last listener set is kept; null is accepted and stored or
     * passed on as it is.
     */
    @SuppressWarnings("SameParameterValue")
    private void setInterstitialListenerInternal(InterstitialListener interstitialListener) {
        if (mediation == null) {
            this.interstitialListener = interstitialListener;
        } else {
            mediation.setInterstitialListener(interstitialListener);
        }
    }

    /**
     * Goes straight to AdsATALog, so it works whether or not the SDK is initialized.
     */
    public static void setLogEventListener(@Nullable LogEventListener logEventListener) {
        AdsATALog.setLogEventListener(logEventListener);
    }

    /**
     * Sets a static flag in AdsATALog and needs no initialization.
     */
    public static void setLogging(boolean enable) {
        AdsATALog.logEnabled = enable;

    }

    private void setPluginName(@Nullable PluginNameProvider provider) {
        this.pluginNameProvider = provider;
    }

    /**
     * Before initialization the pair is buffered for replay; afterwards it goes straight to
     * mediation.
     */
    public static void setTargetingParam(@NonNull String key, String value) {
        if (!isSDKInitialized()) {
            targetingParams.put(key, value);
            return;
        }
        getInstance().mediation.setTargetingParam(key, value);
    }

    /**
     * Stored in a static field at any time; this class does not pass it on to mediation.
     */
    public static void setTestMode(@Nullable Boolean enable) {
        isTestModeEnabled = enable;
    }

    /**
     * Before initialization only the last value is kept and applied when mediation is created.
     */
    public static void setUserConsent(boolean consent) {
        if (!isSDKInitialized()) {
            gdprUserConsent = consent;
            return;
        }
        getInstance().mediation.setUserConsent(consent);
    }

    /**
     * Shows for the placement with no zone.
     */
    public static void showInterstitialAd(@Nullable String placement) {
        showInterstitialAd(placement, null);
    }

    /**
     * Shows with a null zone through the zone-based call, with no placement.
     */
    public static void showInterstitialAd() {
        showInterstitialAdForZone(null);
    }

    public static void showInterstitialAdForZone(@Nullable String zone) {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().mediation.showInterstitialAdForZone(zone);
    }

    public static void startCaching() {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().mediation.startCaching();
    }

    public static void stopCaching() {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().mediation.stopCaching();
    }

    /**
     * Stops caching and drops the instance; the next static call creates a fresh one with
     * mediation null, so the SDK reads as uninitialized and the registered plugin name provider is
     * gone, while the static buffers and test mode remain. Providers receive no PAUSE or DESTROY
     * here.
     */
    public static void destroy() {
        if (!isSDKInitialized()) {
            return;
        }
        stopCaching();
        instance = null;
    }

    /**
     * Show interstitial advertisement based on zone value
     *
     * @param placement Placement name
     * @param zone      Zone value
     */
    public static void showInterstitialAd(@Nullable String placement, @Nullable String zone) {
        if (!isSDKInitialized()) {
            return;
        }
        getInstance().mediation.showInterstitialAd(placement, zone);
    }
}
