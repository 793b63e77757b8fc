package com.torneren.ads.base;

import androidx.annotation.NonNull;

/**
 * Calculates the extra parameters as headers or the request body for all backend calls.
 */
public interface SdkConfigProvider<T extends SdkConfig> {
    /**
     * May be invoked synchronously from get or later on another thread, so implementations must
     * not assume the caller's thread.
     */
    interface Listener<T extends SdkConfig> {
        /**
         * Called after the configuration is ready
         *
         * @param sdkConfig The calculated config
         */
        void onSdkConfigRetrieved(@NonNull final T sdkConfig);
    }

    /**
     * Provides a config to give the extra parameters as headers or the request body.
     *
     * @param listener The listener to be called once the config is ready.
     */
    void get(@NonNull final Listener<T> listener);
}
