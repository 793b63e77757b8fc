package com.torneren.ads.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Default implementation of {@link SdkConfigProvider}.
 */
public class DefaultSdkConfigProvider extends BaseSdkConfigProvider<SdkConfig> {

    /**
     * Basic constructor.
     *
     * @param context    The application context
     * @param key        The SDK key
     * @param sdkPlugin  The current SDK plugin
     * @param adIdService The implementation for retrieving the ad id.
     */
    public DefaultSdkConfigProvider(@NonNull final Context context, @NonNull final String key, @Nullable final SdkPlugin sdkPlugin, @NonNull final AdIdService adIdService) {
        super(context, key, sdkPlugin, adIdService);
    }

    /**
     * Runs on the main thread; caches the config so later get calls return it immediately, then
     * notifies the listener.
     */
    @Override
    protected void complete(@NonNull Listener<SdkConfig> listener, @Nullable String adId, @Nullable String userAgent) {
        // The bundle is the app package name; adId and userAgent may be null.
        final SdkConfig sdkConfig = new SdkConfig(getKey(), getPlatform(), getPlugin(), getContext().getPackageName(), adId, userAgent);
        setSdkConfig(sdkConfig);
        listener.onSdkConfigRetrieved(sdkConfig);
    }
}
