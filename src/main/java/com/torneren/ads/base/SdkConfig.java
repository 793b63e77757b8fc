package com.torneren.ads.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Basic settings to be used on each web service.
 */
public class SdkConfig {
    /**
     * Immutable once built; only adId and userAgent may be null, since the lookups for them can
     * fail.
     */
    @Nullable
    private final String userAgent;
    @NonNull
    private final String bundle;
    @NonNull
    private final String key;
    @NonNull
    private final String platform;
    @NonNull
    private final String plugin;
    @Nullable
    private final String adId;

    /**
     * Basic constructor.
     *
     * @param key       The SDK key
     * @param platform  The SDK platform
     * @param plugin    The current plugin
     * @param bundle    The application package name
     * @param adId      The application ad id. Provide null if there is no ad id available or reachable.
     * @param userAgent The application user agent.
     */
    public SdkConfig(@NonNull String key, @NonNull String platform, @NonNull String plugin, @NonNull String bundle, @Nullable String adId, @Nullable String userAgent) {
        this.key = key;
        this.platform = platform;
        this.plugin = plugin;
        this.bundle = bundle;
        this.adId = adId;
        this.userAgent = userAgent;
    }

    /**
     * Null when the ad id lookup failed or the user limited ad tracking.
     */
    @Nullable
    public String getAdId() {
        return adId;
    }

    @NonNull
    public String getBundle() {
        return bundle;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public String getPlatform() {
        return platform;
    }

    @NonNull
    public String getPlugin() {
        return plugin;
    }

    /**
     * Returns null when no user agent could be read.
     */
    public String getUserAgent() {
        return userAgent;
    }
}
