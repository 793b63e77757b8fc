package com.torneren.ads.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.http.HostReachability;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Identifies a configuration for a backend. This class will be used to get a reachable backend and make further calls to that URL.
 */
public class WebServiceConfig {
    /**
     * Tried in array order; the first reachable entry wins, so the primary host must come first.
     */
    private static final WebServiceConfig[] CONFIGS = {
            new WebServiceConfig("https", "rtb.primary.example"),
            new WebServiceConfig("https", "rtb.backup.example")};
    /**
     * Set by the first successful probe and then reused by every later call without probing again.
     */
    @Nullable
    private static WebServiceConfig PREFERRED_CONFIG = null;
    @NonNull
    private final String scheme;
    @NonNull
    private final String host;

    /**
     * Basic constructor for the config
     *
     * @param scheme The scheme
     * @param host   The host
     */
    public WebServiceConfig(@NonNull String scheme, @NonNull String host) {
        this.scheme = scheme;
        this.host = host;
    }

    /**
     * Gets a preferred config. The first preferred config is calculated in the order established in the class.
     * <p>This call will iterate over the configs list and will try to get the first server that is reachable; when none is, it gives the first config without caching it. This call will execute in background because attempting an HTTP connection is not permitted in the UI thread.
     *
     * @param onConfig The config to be used.
     */
    public static void getPreferredConfig(@NonNull final OnConfig onConfig) {
        // When cached, the callback runs synchronously on the caller's thread; otherwise on a new
        // background thread.
        if (PREFERRED_CONFIG != null)
            onConfig.onConfig(PREFERRED_CONFIG);
        else {
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                for (WebServiceConfig config : CONFIGS) {
                    final String hostUrl = config.getScheme() + "://" + config.getHost();
                    if (HostReachability.hostIsReached(hostUrl)) {

                        PREFERRED_CONFIG = config;
                        onConfig.onConfig(config);
                        // Stops at the first reachable host, so later entries are only probed when
                        // earlier ones fail.
                        return;
                    }
                }
                // None reachable: the first config is given uncached, so the caller's request
                // reports its own error and a later call probes again.
                onConfig.onConfig(CONFIGS[0]);
            });
            executor.shutdown();
        }
    }

    /**
     * @return The host for this config.
     */
    @NonNull
    public String getHost() {
        return host;
    }

    /**
     * @return The scheme for this config.
     */
    @NonNull
    public String getScheme() {
        return scheme;
    }

    public interface OnConfig {
        /**
         * Provides the preferred config.
         *
         * @param config The preferred config. Keep in mind this will be used to build the host URL to make HTTP calls.
         */
        void onConfig(@NonNull WebServiceConfig config);
    }
}
