/*
 * Extends the base SDK config with an SDK version string and a JSON string of installed providers,
 * both fixed at construction.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkConfig;

public class MediationSdkConfig extends SdkConfig {
    private final @NonNull
    String version;
    /**
     * May be null; the config provider fills it from Utilities.getInstalledProvidersJson.
     */
    private final @Nullable
    String installedProvidersJsonString;

    public MediationSdkConfig(@NonNull String key,
                              @NonNull String platform,
                              @NonNull String plugin,
                              @NonNull String version,
                              @NonNull String packageName,
                              @Nullable String countryCode,
                              @Nullable String installedProvidersJsonString,
                              @Nullable String entitySk) {
        // The base class receives every argument except the version and the providers JSON, which
        // this class keeps.
        super(key, platform, plugin, packageName, countryCode, entitySk);
        this.version = version;
        this.installedProvidersJsonString = installedProvidersJsonString;
    }

    public @Nullable
    String getInstalledProvidersJsonString() {
        return installedProvidersJsonString;
    }

    public @NonNull
    String getVersion() {
        return version;
    }
}
