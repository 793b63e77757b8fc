/*
 * Connects Google Mobile Ads mediation to the Crackle SDK for app open, banner, interstitial,
 * native, rewarded and rewarded interstitial ads. Each load method parses the server parameter
 * JSON into a ServerParams, builds the matching SDK ad object, attaches a listener, applies the
 * floor price and country configuration, and calls loadAd as its last step. SDK events become GMA
 * callbacks, and most of them are posted to the main looper. The callback object returned by a
 * successful onSuccess is kept in a per-format field, so impressions, clicks, closes and rewards
 * reach GMA only after that field is set. The version methods report fixed version strings, and
 * crackleInitialize is a separate static entry point that starts the SDK.
 */
package tech.jalvalor.customadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;

import org.json.JSONObject;

import tech.jalvalor.core_sdk.AdsError;
import tech.jalvalor.core_sdk.CrackleSdk;
import tech.jalvalor.core_sdk.ads.CrackleAdLoader;
import tech.jalvalor.core_sdk.ads.CrackleAdView;
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd;
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd;
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd;
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd;
import tech.jalvalor.core_sdk.ads.nativeads.CrackleGamNativeAdView;
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder;
import tech.jalvalor.core_sdk.core.AdManager;
import tech.jalvalor.core_sdk.listener.CrackleAdListener;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;

@Keep
public class CrackleMediationAdapter extends Adapter {

    /**
     * Holds this class's own fully qualified name as text, so it must be edited whenever the class
     * or its package is renamed.
     */
    public static final String MEDIATION_ADAPTER_CLASS_NAME =
            "tech.jalvalor.customadapter.CrackleMediationAdapter";
    /**
     * Error domain given to every AdError this adapter builds, including load failures, show
     * failures and the banner size errors.
     */
    public static final String DOMAIN_NAME = "crackle";


    /**
     * Banner callback returned by callback.onSuccess; it stays null until a banner loads, so a
     * click reported before that is dropped by the null check.
     */
    MediationBannerAdCallback mediationBannerAdCallback;
    /**
     * Written only inside the main-looper post in onAdLoaded; every other app-open event checks it
     * for null, so events before a successful load are dropped, and a second app-open load on the
     * same adapter replaces it.
     */
    @Nullable
    private MediationAppOpenAdCallback appOpenAdListener;
    /**
     * Interstitial counterpart of appOpenAdListener: set from onSuccess on the main thread and
     * null-checked by every display, click, show-failure and dismiss event.
     */
    @Nullable
    private MediationInterstitialAdCallback interstitialListener;
    /**
     * Rewarded callback, set on a successful rewarded load and also used by the reward listener to
     * report video completion and the earned reward.
     */
    @Nullable
    private MediationRewardedAdCallback rewardedListener;
    /**
     * Kept separate from rewardedListener so a rewarded load and a rewarded interstitial load on
     * the same adapter do not overwrite each other's callback.
     */
    @Nullable
    private MediationRewardedAdCallback rewardedInterstitialListener;
    /**
     * Loader from the most recent native load; the posted success block reads this field when it
     * runs, not the local variable.
     */
    private CrackleAdLoader crackleAdLoader;
    /**
     * Native callback returned by onSuccess, used here only to report clicks.
     */
    private MediationNativeAdCallback mediationNativeAdCallback;

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Fixed SDK version text; splitting "1.1.1" gives the parts 1, 1 and 1, which become
        // VersionInfo(1, 1, 1).
        String versionString = "1.1.1";
        // split takes a regular expression, so the dot is escaped; an unescaped "." would match
        // every character and leave an empty array.
        String[] splits = versionString.split("\\.");

        // With fewer than three parts the result is 0.0.0, and any parts after the third are
        // ignored; a non-numeric part throws NumberFormatException, which is not caught here.
        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        }

        return new VersionInfo(0, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        String versionString = "1.1.1.0";
        String[] splits = versionString.split("\\.");

        if (splits.length >= 4) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            // The last two version parts are folded into the micro version
            int micro =
                    (Integer.parseInt(splits[2]) * 100)
                            + Integer.parseInt(splits[3]);
            return new VersionInfo(major, minor, micro);
        }

        return new VersionInfo(0, 0, 0);
    }

    /**
     * Does nothing here; the SDK is started through the static crackleInitialize instead.
     */
    @Override
    public void initialize(
            @NonNull Context context,
            @NonNull InitializationCompleteCallback initializationCompleteCallback,
            @NonNull List<MediationConfiguration> list
    ) {
    }

    /**
     * Static, so the host app can start the SDK with any Context without an adapter instance; it
     * sets the same version value that every load method sets, then initializes with an empty
     * completion callback, and any Throwable is swallowed so a failed start is silent.
     */
    public static void crackleInitialize(
            @NonNull Context context
    ) {
        try {
            AdManager.INSTANCE.setSdkVersion("3");
            CrackleSdk.INSTANCE.initialize(
                    context, () -> {
                    }
            );
        } catch (Throwable th) {
        }
    }

    /**
     * Reads the "parameter" string from the mediation bundle as JSON; for example
     * {"ad_unit_id":"u1","fp":"250"} gives ad unit "u1", country "" and floor price text "250".
     */
    private ServerParams getServerParams(@NonNull Bundle serverParameters) {
        String serverParameter = serverParameters.getString("parameter");
        // A missing or empty parameter skips parsing and falls through to the defaults.
        if (serverParameter != null && !serverParameter.isEmpty()) {
            try {
                JSONObject json = new JSONObject(serverParameter);
                // optString returns the fallback for a missing key and turns a numeric value into
                // text, so "fp": 250 becomes "250" and "fp": 2.5 becomes "2.5".
                return new ServerParams(
                        json.optString("ad_unit_id", ""),
                        json.optString("country", ""),
                        json.optString("fp", "0")
                );
            } catch (Throwable th) {
            }
        }
        // Same defaults as the no-arg ServerParams constructor: empty ad unit and country, and
        // floor price "0".
        return new ServerParams();
    }

    /**
     * Puts the native ad on the given view, then replaces all of its children with one
     * CrackleGamNativeAdView built from the binder, and returns that same view.
     */
    public static NativeAdView showNativeAd(
            @NonNull Context context,
            @NonNull NativeAd nativeAd,
            @NonNull NativeAdView nativeAdView,
            @NonNull CrackleNativeAdViewBinder binder
    ) {
        nativeAdView.setNativeAd(nativeAd);
        // Clearing the children first means repeated calls on one view leave a single
        // CrackleGamNativeAdView instead of stacking them.
        nativeAdView.removeAllViews();
        nativeAdView.addView(new CrackleGamNativeAdView(context, binder));
        return nativeAdView;
    }

    /**
     * Builds a CrackleAppOpenAd, maps its events to the app-open callbacks, applies the floor
     * price and country, then loads; a Throwable anywhere in this setup is swallowed, and in that
     * case adLoadCallback receives neither success nor failure.
     */
    @Override
    public void loadAppOpenAd(
            @NonNull MediationAppOpenAdConfiguration mediationAppOpenAdConfiguration,
            @NonNull MediationAdLoadCallback<MediationAppOpenAd,
                    MediationAppOpenAdCallback> adLoadCallback
    ) {
        try {
            // Every load method sets this same value first, before any SDK ad object is created.
            AdManager.INSTANCE.setSdkVersion("3");
            Context context = mediationAppOpenAdConfiguration.getContext();
            ServerParams serverParams = getServerParams(
                    mediationAppOpenAdConfiguration.getServerParameters()
            );
            // The ad unit may be "" when the server parameter was missing or malformed; it is
            // passed through unchanged.
            CrackleAppOpenAd appOpenAd = new CrackleAppOpenAd(context, serverParams.getAdUnitId());
            // The listener is attached before loadAd, the last step, so every event of this load
            // goes through it.
            appOpenAd.setListener(
                    new CrackleAdListener() {
                        @Override
                        public void onAdDisplayed() {
                            // Each event is posted to the main looper, so GMA callbacks run on the
                            // main thread, and the field written in onAdLoaded is read on that
                            // same thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (appOpenAdListener != null) {
                                            // A display is reported to GMA both as opened and as
                                            // an impression, in that order.
                                            appOpenAdListener.onAdOpened();
                                            appOpenAdListener.reportAdImpression();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdClicked() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (appOpenAdListener != null) {
                                            appOpenAdListener.reportAdClicked();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdLoaded() {
                            // On load, onSuccess gets a show function and returns the callback
                            // that is stored for later events; show casts its context to Activity,
                            // so a show call with any other context throws ClassCastException.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> appOpenAdListener = adLoadCallback.onSuccess(
                                            context1 -> appOpenAd.showAd((Activity) context1)
                                    )
                            );
                        }

                        @Override
                        public void onAdFailedToLoad(AdsError error) {
                            // A load failure goes to adLoadCallback rather than the listener
                            // field, because no success has set that field; the SDK code and
                            // message are copied with DOMAIN_NAME.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> adLoadCallback.onFailure(
                                            new AdError(
                                                    error.getCode(),
                                                    error.getMessage(),
                                                    DOMAIN_NAME
                                            )
                                    )
                            );
                        }

                        @Override
                        public void onAdFailedToShow(AdsError error) {
                            // Show failures are forwarded only once a successful load has set
                            // appOpenAdListener.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (appOpenAdListener != null) {
                                            appOpenAdListener.onAdFailedToShow(new AdError(
                                                    error.getCode(),
                                                    error.getMessage(), DOMAIN_NAME
                                            ));
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdDismissed() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (appOpenAdListener != null) {
                                            appOpenAdListener.onAdClosed();
                                        }
                                    }
                            );
                        }
                    }
            );
            try {
                // The floor price text is in hundredths: "250" becomes 2.5, while "2.5" or ""
                // makes parseInt throw and the floor falls back to 0.0.
                appOpenAd.setFloorPrice(Integer.parseInt(serverParams.getFloorPrice()) / 100.0);
            } catch (Throwable th) {
                appOpenAd.setFloorPrice(0.0);
            }
            // Country comes from the server parameter and is "" when absent; it is applied before
            // loadAd.
            AdManager.INSTANCE.updateConfigId(context, serverParams.getCountry());
            appOpenAd.loadAd();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Converts the requested GMA size into an SDK banner size, wires load, failure and click
     * events, applies the ad unit, floor price and country, then loads; unsupported sizes fail at
     * once with code 3, and a nonpositive density fails with code 0.
     */
    @Override
    public void loadBannerAd(
            @NonNull MediationBannerAdConfiguration adConfiguration,
            @NonNull MediationAdLoadCallback<MediationBannerAd,
                    MediationBannerAdCallback> callback
    ) {
        try {
            AdManager.INSTANCE.setSdkVersion("3");
            Context context = adConfiguration.getContext();
            ServerParams serverParams = getServerParams(adConfiguration.getServerParameters());
            CrackleAdView adView = new CrackleAdView(context);
            AdSize adSize = adConfiguration.getAdSize();
            int width;
            int height;
            // When both dp dimensions are positive they are used directly, as in a fixed 320x50
            // request.
            if (adSize.getWidth() > 0 && adSize.getHeight() > 0) {
                width = adSize.getWidth();
                height = adSize.getHeight();
            } else {
                // Otherwise the size is measured in pixels for this context; a nonpositive pixel
                // width or height is reported as "AdSize not supported".
                int widthInPixels = adSize.getWidthInPixels(context);
                int heightInPixels = adSize.getHeightInPixels(context);
                if (widthInPixels <= 0 || heightInPixels <= 0) {
                    callback.onFailure(new AdError(3, "AdSize not supported", DOMAIN_NAME));
                    return;
                }
                // Pixels are turned into dp by dividing by density and rounding up: 1080 px at
                // density 2.625 is 411.43, so width becomes 412.
                float density = context.getResources().getDisplayMetrics().density;
                if (density > 0) {
                    width = (int) Math.ceil(widthInPixels / density);
                    height = (int) Math.ceil(heightInPixels / density);
                } else {
                    callback.onFailure(new AdError(0, "Internal error", DOMAIN_NAME));
                    return;
                }
            }
            // The checks run in order, exact sizes first and then minimums: 400x60 gives BANNER,
            // 310x260 gives RECTANGLE, 728x100 gives BANNER because the 320x50 minimum is checked
            // before anything larger, and 200x40 gives CUSTOM.
            if (width == 320 && height == 50) {
                adView.setAdSizes(tech.jalvalor.core_sdk.AdSize.BANNER.INSTANCE);
            } else if (width == 320 && height == 100) {
                adView.setAdSizes(tech.jalvalor.core_sdk.AdSize.LARGE.INSTANCE);
            } else if (width == 728 && height == 90) {
                adView.setAdSizes(tech.jalvalor.core_sdk.AdSize.LEADERBOARD.INSTANCE);
            } else if (width == 300 && height == 250) {
                adView.setAdSizes(tech.jalvalor.core_sdk.AdSize.RECTANGLE.INSTANCE);
            } else if (width >= 320 && height >= 50) {
                adView.setAdSizes(tech.jalvalor.core_sdk.AdSize.BANNER.INSTANCE);
            } else if (width >= 300 && height >= 250) {
                adView.setAdSizes(tech.jalvalor.core_sdk.AdSize.RECTANGLE.INSTANCE);
            } else {
                // Sizes below both minimums are passed on as a custom size with the computed dp
                // values.
                adView.setAdSizes(new tech.jalvalor.core_sdk.AdSize.CUSTOM(width, height));
            }
            adView.setListener(
                    new CrackleAdViewAdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Unlike the full-screen formats this runs without a main-looper post;
                            // the adView itself is the view handed to GMA, and the returned
                            // callback is kept for click reports.
                            mediationBannerAdCallback = callback.onSuccess(() -> adView);
                        }

                        @Override
                        public void onAdFailedToLoad(
                                @NonNull AdsError adsError
                        ) {
                            // Also runs directly on the thread the SDK calls from, copying the SDK
                            // code and message.
                            callback.onFailure(new AdError(
                                    adsError.getCode(),
                                    adsError.getMessage(), DOMAIN_NAME
                            ));
                        }

                        @Override
                        public void onAdClicked() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (mediationBannerAdCallback != null) {
                                            mediationBannerAdCallback.reportAdClicked();
                                        }
                                    }
                            );
                        }
                    }
            );
            // The ad unit is set after the listener and size, and all of these come before loadAd.
            adView.setAdUnit(serverParams.getAdUnitId());
            try {
                adView.setFloorPrice(Integer.parseInt(serverParams.getFloorPrice()) / 100.0);
            } catch (Throwable th) {
                adView.setFloorPrice(0.0);
            }
            AdManager.INSTANCE.updateConfigId(context, serverParams.getCountry());
            adView.loadAd();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same flow as loadAppOpenAd with a CrackleInterstitialAd, storing its callback in
     * interstitialListener; setup errors are swallowed and then no load result reaches GMA.
     */
    @Override
    public void loadInterstitialAd(
            @NonNull MediationInterstitialAdConfiguration
                    mediationInterstitialAdConfiguration,
            @NonNull MediationAdLoadCallback<MediationInterstitialAd,
                    MediationInterstitialAdCallback> adLoadCallback
    ) {
        try {
            AdManager.INSTANCE.setSdkVersion("3");
            Context context = mediationInterstitialAdConfiguration.getContext();
            ServerParams serverParams = getServerParams(
                    mediationInterstitialAdConfiguration.getServerParameters()
            );
            CrackleInterstitialAd interstitialAd = new CrackleInterstitialAd(
                    context,
                    serverParams.getAdUnitId()
            );
            interstitialAd.setListener(
                    new CrackleAdListener() {
                        @Override
                        public void onAdDisplayed() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (interstitialListener != null) {
                                            // A display counts as both an open and an impression.
                                            interstitialListener.onAdOpened();
                                            interstitialListener.reportAdImpression();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdClicked() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (interstitialListener != null) {
                                            interstitialListener.reportAdClicked();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdLoaded() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // Success stores the returned callback on the main thread; the show
                            // function requires an Activity context, otherwise the cast throws.
                            handler.post(
                                    () -> interstitialListener = adLoadCallback.onSuccess(
                                            context1 -> interstitialAd.showAd((Activity) context1)
                                    )
                            );
                        }

                        @Override
                        public void onAdFailedToLoad(AdsError error) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // Load failures are always reported through adLoadCallback, whether or
                            // not interstitialListener is set.
                            handler.post(
                                    () -> adLoadCallback.onFailure(
                                            new AdError(
                                                    error.getCode(),
                                                    error.getMessage(),
                                                    DOMAIN_NAME
                                            )
                                    )
                            );
                        }

                        @Override
                        public void onAdFailedToShow(AdsError error) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (interstitialListener != null) {
                                            interstitialListener.onAdFailedToShow(
                                                    new AdError(
                                                            error.getCode(),
                                                            error.getMessage(),
                                                            DOMAIN_NAME
                                                    )
                                            );
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdDismissed() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (interstitialListener != null) {
                                            interstitialListener.onAdClosed();
                                        }
                                    }
                            );
                        }
                    }
            );
            try {
                // "150" gives a floor of 1.5; non-integer text falls back to 0.0.
                interstitialAd.setFloorPrice(Integer.parseInt(serverParams.getFloorPrice()) / 100.0);
            } catch (Throwable th) {
                interstitialAd.setFloorPrice(0.0);
            }
            AdManager.INSTANCE.updateConfigId(context, serverParams.getCountry());
            interstitialAd.loadAd();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds a CrackleAdLoader whose native-ad callback caches the ad and reports success with a
     * mapper, and whose listener forwards clicks and load failures; the floor price is applied and
     * loadAd is the last step.
     */
    public void loadNativeAdMapper(
            @NonNull MediationNativeAdConfiguration
                    mediationNativeAdConfiguration,
            @NonNull MediationAdLoadCallback<NativeAdMapper,
                    MediationNativeAdCallback> adLoadCallback
    ) {
        try {
            AdManager.INSTANCE.setSdkVersion("3");
            Context context = mediationNativeAdConfiguration.getContext();
            ServerParams serverParams = getServerParams(
                    mediationNativeAdConfiguration.getServerParameters()
            );
            // Here the country configuration is applied before the loader is built, while the
            // other formats apply it after their listeners are set.
            AdManager.INSTANCE.updateConfigId(context, serverParams.getCountry());
            // The chained assignment makes the local loader and the crackleAdLoader field hold the
            // same object right after build.
            CrackleAdLoader loader = crackleAdLoader = new CrackleAdLoader.Builder(
                    context,
                    serverParams.getAdUnitId()
            ).forNativeAd(
                    nativeAd -> {
                        // The delivered native ad is handled on the main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(
                                () -> {
                                    try {
                                        // Caches the ad under whichever loader the field holds
                                        // when this post runs.
                                        AdManager.INSTANCE.cacheNativeAd(crackleAdLoader, nativeAd);
                                        // The mapper passed to onSuccess overrides nothing; the
                                        // returned callback is stored for click reports, and if
                                        // caching or onSuccess throws, the error is swallowed and
                                        // no result is reported.
                                        mediationNativeAdCallback = adLoadCallback.onSuccess(
                                                new NativeAdMapper() {
                                                }
                                        );
                                    } catch (Throwable ignored) {
                                    }
                                }
                        );
                        // Returns null because the callback's return type needs a value and
                        // nothing here uses it.
                        return null;
                    }
            ).withCrackleListener(
                    new CrackleAdViewAdListener() {
                        @Override
                        public void onAdClicked() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (mediationNativeAdCallback != null) {
                                            mediationNativeAdCallback.reportAdClicked();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdFailedToLoad(AdsError error) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> adLoadCallback.onFailure(
                                            new AdError(
                                                    error.getCode(),
                                                    error.getMessage(),
                                                    DOMAIN_NAME
                                            )
                                    )
                            );
                        }

                        // Left empty because success is reported from the forNativeAd callback
                        // instead.
                        @Override
                        public void onAdLoaded() {
                        }
                    }
            ).build();
            // Uses the local loader, while the fallback uses the field; both are still the same
            // object at this point.
            try {
                loader.setFloorPrice(
                        Integer.parseInt(serverParams.getFloorPrice()) / 100.0
                );
            } catch (Throwable th) {
                crackleAdLoader.setFloorPrice(0.0);
            }
            // Starts loading only after the listener and the floor price are in place.
            crackleAdLoader.loadAd();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same flow as the other full-screen formats using CrackleRewardedAd, plus a reward listener
     * that reports video completion and the earned reward through rewardedListener.
     */
    @Override
    public void loadRewardedAd(
            @NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            @NonNull MediationAdLoadCallback<MediationRewardedAd,
                    MediationRewardedAdCallback> adLoadCallback
    ) {
        try {
            AdManager.INSTANCE.setSdkVersion("3");
            Context context = mediationRewardedAdConfiguration.getContext();
            ServerParams serverParams = getServerParams(
                    mediationRewardedAdConfiguration.getServerParameters()
            );
            CrackleRewardedAd rewardedAd = new CrackleRewardedAd(
                    context,
                    serverParams.getAdUnitId()
            );
            rewardedAd.setListener(
                    new CrackleAdListener() {
                        @Override
                        public void onAdDisplayed() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (rewardedListener != null) {
                                            rewardedListener.onAdOpened();
                                            rewardedListener.reportAdImpression();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdClicked() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (rewardedListener != null) {
                                            rewardedListener.reportAdClicked();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdLoaded() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // Stores the rewarded callback on the main thread; showing needs an
                            // Activity context, because the cast throws otherwise.
                            handler.post(
                                    () -> rewardedListener = adLoadCallback.onSuccess(
                                            context1 -> rewardedAd.showAd((Activity) context1)
                                    )
                            );
                        }

                        @Override
                        public void onAdFailedToLoad(AdsError error) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> adLoadCallback.onFailure(
                                            new AdError(
                                                    error.getCode(),
                                                    error.getMessage(),
                                                    DOMAIN_NAME
                                            )
                                    )
                            );
                        }

                        @Override
                        public void onAdFailedToShow(AdsError error) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (rewardedListener != null) {
                                            rewardedListener.onAdFailedToShow(new AdError(
                                                    error.getCode(), error.getMessage(), DOMAIN_NAME
                                            ));
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdDismissed() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (rewardedListener != null) {
                                            rewardedListener.onAdClosed();
                                        }
                                    }
                            );
                        }
                    }
            );
            // Registered before loadAd, like the main listener; each reward is posted to the main
            // looper and dropped if no successful load has set rewardedListener.
            rewardedAd.setRewardedListener(
                    rewardItem -> {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(
                                () -> {
                                    if (rewardedListener != null) {
                                        // Video completion is reported before the reward, in that
                                        // order, for each reward event.
                                        rewardedListener.onVideoComplete();
                                        rewardedListener.onUserEarnedReward(
                                                new RewardItem() {

                                                    @Override
                                                    public int getAmount() {
                                                        return rewardItem.getAmount();
                                                    }

                                                    @NonNull
                                                    @Override
                                                    public String getType() {
                                                        return rewardItem.getType();
                                                    }
                                                }
                                        );
                                    }
                                }
                        );
                    }
            );
            try {
                // The same hundredths rule: "300" becomes 3.0, and unparsable text becomes 0.0.
                rewardedAd.setFloorPrice(
                        Integer.parseInt(serverParams.getFloorPrice()) / 100.0
                );
            } catch (Throwable th) {
                rewardedAd.setFloorPrice(0.0);
            }
            AdManager.INSTANCE.updateConfigId(context, serverParams.getCountry());
            rewardedAd.loadAd();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Mirrors loadRewardedAd for CrackleRewardedInterstitialAd, but keeps its callback in
     * rewardedInterstitialListener so the two rewarded formats stay independent.
     */
    @Override
    public void loadRewardedInterstitialAd(
            @NonNull MediationRewardedAdConfiguration
                    mediationRewardedAdConfiguration,
            @NonNull MediationAdLoadCallback<MediationRewardedAd,
                    MediationRewardedAdCallback> adLoadCallback
    ) {
        try {
            AdManager.INSTANCE.setSdkVersion("3");
            Context context = mediationRewardedAdConfiguration.getContext();
            ServerParams serverParams = getServerParams(
                    mediationRewardedAdConfiguration.getServerParameters()
            );
            CrackleRewardedInterstitialAd rewardedInterstitialAd =
                    new CrackleRewardedInterstitialAd(
                            context,
                            serverParams.getAdUnitId()
                    );
            rewardedInterstitialAd.setListener(
                    new CrackleAdListener() {
                        @Override
                        public void onAdDisplayed() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (rewardedInterstitialListener != null) {
                                            rewardedInterstitialListener.onAdOpened();
                                            rewardedInterstitialListener.reportAdImpression();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdClicked() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (rewardedInterstitialListener != null) {
                                            rewardedInterstitialListener.reportAdClicked();
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdLoaded() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // Stores the returned callback on the main thread; the show function
                            // needs an Activity context.
                            handler.post(
                                    () -> rewardedInterstitialListener =
                                            adLoadCallback.onSuccess(
                                                    context1 -> rewardedInterstitialAd.showAd(
                                                            (Activity) context1
                                                    )
                                            )
                            );
                        }

                        @Override
                        public void onAdFailedToLoad(AdsError error) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> adLoadCallback.onFailure(
                                            new AdError(
                                                    error.getCode(),
                                                    error.getMessage(),
                                                    DOMAIN_NAME
                                            )
                                    )
                            );
                        }

                        @Override
                        public void onAdFailedToShow(AdsError error) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (rewardedInterstitialListener != null) {
                                            rewardedInterstitialListener.onAdFailedToShow(
                                                    new AdError(
                                                            error.getCode(),
                                                            error.getMessage(),
                                                            DOMAIN_NAME
                                                    )
                                            );
                                        }
                                    }
                            );
                        }

                        @Override
                        public void onAdDismissed() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(
                                    () -> {
                                        if (rewardedInterstitialListener != null) {
                                            rewardedInterstitialListener.onAdClosed();
                                        }
                                    }
                            );
                        }
                    }
            );
            // Rewards from this format go only to rewardedInterstitialListener, with video
            // completion reported first.
            rewardedInterstitialAd.setRewardedListener(
                    rewardItem -> {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(
                                () -> {
                                    if (rewardedInterstitialListener != null) {
                                        rewardedInterstitialListener.onVideoComplete();
                                        rewardedInterstitialListener.onUserEarnedReward(
                                                new RewardItem() {

                                                    @Override
                                                    public int getAmount() {
                                                        return rewardItem.getAmount();
                                                    }

                                                    @NonNull
                                                    @Override
                                                    public String getType() {
                                                        return rewardItem.getType();
                                                    }
                                                }
                                        );
                                    }
                                }
                        );
                    }
            );
            try {
                // Floor text in hundredths, falling back to 0.0 when parseInt fails.
                rewardedInterstitialAd.setFloorPrice(
                        Integer.parseInt(serverParams.getFloorPrice()) / 100.0
                );
            } catch (Throwable th) {
                rewardedInterstitialAd.setFloorPrice(0.0);
            }
            AdManager.INSTANCE.updateConfigId(context, serverParams.getCountry());
            rewardedInterstitialAd.loadAd();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Immutable holder for the three values read from the server parameter; every field is final
     * and also has a getter.
     */
    public static class ServerParams {

        public final String adUnitId;
        public final String country;
        /**
         * Kept as text in hundredths; each load method parses it and divides by 100.0 to get the
         * floor price.
         */
        public final String floorPrice;

        public ServerParams(
                String adUnitId,
                String country,
                String floorPrice
        ) {
            this.adUnitId = adUnitId;
            this.country = country;
            this.floorPrice = floorPrice;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public String getCountry() {
            return country;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        /**
         * Defaults used when the parameter is missing or is not valid JSON; "0" parses to a floor
         * of 0.0.
         */
        public ServerParams() {
            this.adUnitId = "";
            this.country = "";
            this.floorPrice = "0";
        }
    }
}
