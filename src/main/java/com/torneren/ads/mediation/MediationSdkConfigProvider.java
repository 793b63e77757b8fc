/*
 * Supplies the mediation form of the SDK config. When the base provider calls complete with a
 * country code and an entity key, this class assembles a MediationSdkConfig from those values plus
 * the key, platform, plugin, package name and installed-provider JSON. It then stores the config
 * and hands it to the listener.
 */
package com.torneren.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.AdIdService;
import com.torneren.ads.base.BaseSdkConfigProvider;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.mediation.common.Utilities;

public class MediationSdkConfigProvider extends BaseSdkConfigProvider<MediationSdkConfig> {
    public MediationSdkConfigProvider(@NonNull Context context,
                                      @NonNull String key,
                                      @Nullable SdkPlugin plugin,
                                      @NonNull AdIdService adIdService) {
        super(context, key, plugin, adIdService);
    }

    @Override
    protected void complete(@NonNull SdkConfigProvider.Listener<MediationSdkConfig> listener,
                            @Nullable String countryCode,
                            @Nullable String entitySk) {
        // The version is the fixed string 2.1.5, while the providers JSON is read from the context
        // again each time complete runs.
        MediationSdkConfig config = new MediationSdkConfig(
                getKey(),
                getPlatform(),
                getPlugin(),
                "2.1.5",
                getContext().getPackageName(),
                countryCode,
                Utilities.getInstalledProvidersJson(getContext()),
                entitySk);
        // Stored before the listener fires, so any code the listener triggers can already read the
        // new config from the provider.
        setSdkConfig(config);
        listener.onSdkConfigRetrieved(config);
    }
}
