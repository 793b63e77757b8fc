package com.torneren.ads.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Basic implementation of {@link SdkConfigProvider}.
 *
 * @param <T> The config class to be provided.
 */
public abstract class BaseSdkConfigProvider<T extends SdkConfig> implements SdkConfigProvider<T> {
    /**
     * Values returned by getPlatform; Fire TV is checked before Android TV.
     */
    private static final String PLATFORM_ANDROID = "android";
    private static final String PLATFORM_ANDROID_TV = "androidtv";
    private static final String PLATFORM_FIRE_TV = "firetv";
    /**
     * Application manifest meta-data key read by getPlugin when no plugin was passed to the
     * constructor.
     */
    private static final String MANIFEST_KEY_PLUGIN = "torneren.sdk.plugin";
    @NonNull
    private final AdIdService adIdService;
    @NonNull
    private final Context context;
    @NonNull
    private final String key;
    @Nullable
    private final SdkPlugin sdkPlugin;
    @Nullable
    private T sdkConfig;

    /**
     * Basic constructor.
     *
     * @param context   The application context
     * @param key       The SDK key
     * @param sdkPlugin The plugin currently being used. Can be null if no plugin is being used.
     */
    public BaseSdkConfigProvider(@NonNull final Context context, @NonNull final String key, @Nullable SdkPlugin sdkPlugin, @NonNull final AdIdService adIdService) {
        this.context = context;
        this.key = key;
        this.sdkPlugin = sdkPlugin;
        this.adIdService = adIdService;
    }

    /**
     * Implementers must call this method as soon as possible after the config is complete; even if there are errors on the configuration process.
     *
     * @param listener  The listener to inform about a complete operation.
     * @param adIdValue The platform ad id value.
     * @param userAgent The user agent.
     */
    protected abstract void complete(@NonNull Listener<T> listener, @Nullable String adIdValue, @Nullable String userAgent);

    /**
     * Gets the user agent string, even when it is called by UI thread.
     *
     * @param listener  The listener to be called once user agent was retrieved.
     * @param adIdValue The platform ad id value.
     */
    private void getUserAgent(@NonNull final Listener<T> listener, @Nullable final String adIdValue) {
        // WebView must be created on the main thread, so the lookup is posted there; complete
        // therefore runs on the main thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userAgent = null;
                try {
                    // Any WebView failure leaves the user agent null rather than aborting the
                    // config.
                    userAgent = new WebView(context).getSettings().getUserAgentString();
                } catch (Throwable ignored) {
                }

                complete(listener, adIdValue, userAgent);
            }
        });
    }

    @Override
    public void get(@NonNull Listener<T> listener) {
        // The cache is filled through setSdkConfig; until then every call repeats the ad id and
        // user agent lookups.
        if (sdkConfig != null)
            listener.onSdkConfigRetrieved(sdkConfig);
        else
            adIdService.getAdId(new AdIdService.AdIdListener() {
                @Override
                public void onAdId(@Nullable String adId) {
                    getUserAgent(listener, adId);
                }
            });
    }

    @NonNull
    protected Context getContext() {
        return context;
    }

    @NonNull
    protected String getKey() {
        return key;
    }

    protected String getPlatform() {
        if (DeviceUtils.isAmazonFireTV(context))
            return PLATFORM_FIRE_TV;
        else {
            if (DeviceUtils.isGoogleTv(context))
                return PLATFORM_ANDROID_TV;
            else
                return PLATFORM_ANDROID;
        }
    }

    /**
     * Order: Fire TV, then Android TV, then the constructor's plugin, then manifest meta-data,
     * keeping the Android name if reading the meta-data throws.
     */
    protected String getPlugin() {
        if (DeviceUtils.isAmazonFireTV(context))
            return SdkPlugin.FIRE_TV.getName();
        else {
            if (DeviceUtils.isGoogleTv(context))
                return SdkPlugin.ANDROID_TV.getName();
            else if (sdkPlugin != null)
                return sdkPlugin.getName();
            else {
                String value = SdkPlugin.ANDROID.getName();

                try {
                    Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                     value = bundle.getString(MANIFEST_KEY_PLUGIN, value);
                } catch (Throwable ignored) {
                }

                return value;
            }
        }
    }

    protected void setSdkConfig(@Nullable T sdkConfig) {
        this.sdkConfig = sdkConfig;
    }
}
