/*
 * Lazily builds and caches the SDK's service graph from one context, one key and an optional
 * plugin. Each getter creates its object on first call and returns that same object afterwards.
 * Getters call one another, so the mediation, log and stat web services share one HTTP client and
 * one config provider. Call order does not matter, because each getter first builds whatever it
 * depends on.
 */
package com.torneren.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.AdIdService;
import com.torneren.ads.base.AndroidAdIdService;
import com.torneren.ads.base.SdkPlugin;
import com.torneren.http.HttpClient;
import com.torneren.http.SimpleHttpClient;

public class MediationDependenciesFactory implements DependenciesFactory {
    /**
     * Cached instances stay null until their getter first runs; they are volatile so a value
     * written by one thread is visible to other threads.
     */
    private volatile AdIdService adIdService;
    private @NonNull
    final Context context;
    private volatile CredentialsService credentialsService;
    private volatile HttpClient httpClient;
    private @NonNull
    final String key;
    private volatile LogService logService;
    private volatile MediationWebService mediationWebService;
    private volatile MediationSdkConfigProvider sdkConfigProvider;
    private volatile SdkLogDatabaseService sdkLogDatabaseService;
    private volatile SdkLogWebService sdkLogWebService;
    private @Nullable
    final SdkPlugin sdkPlugin;
    private volatile StatService statService;
    private volatile StatWebService statWebService;

    public MediationDependenciesFactory(@NonNull Context context, @NonNull String key, @Nullable SdkPlugin sdkPlugin) {
        this.context = context;
        this.key = key;
        this.sdkPlugin = sdkPlugin;
    }

    /**
     * Built from the factory's context and then reused by the config provider.
     */
    public @NonNull
    AdIdService getAdIdService() {
        if (adIdService == null) {
            adIdService = new AndroidAdIdService(getContext());
        }
        return adIdService;
    }

    public @NonNull
    Context getContext() {
        return context;
    }

    /**
     * Pulls in the mediation web service, which in turn creates the HTTP client and config
     * provider if they do not exist yet.
     */
    @Override
    public @NonNull
    CredentialsService getCredentialsService() {
        if (credentialsService == null) {
            credentialsService = new CredentialsService(getContext(), getMediationWebService());
        }
        return credentialsService;
    }

    /**
     * One client shared by the mediation, log and stat web services.
     */
    public @NonNull
    HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new SimpleHttpClient();
        }
        return httpClient;
    }

    public @NonNull
    String getKey() {
        return key;
    }

    /**
     * Combines the remote log sender and the local log store; building it also creates the shared
     * HTTP client and config provider if needed.
     */
    @Override
    public @NonNull
    LogService getLogService() {
        if (logService == null) {
            logService = new LogService(getSdkLogWebService(), getSdkLogDatabaseService());
        }
        return logService;
    }

    public @NonNull
    MediationWebService getMediationWebService() {
        if (mediationWebService == null) {
            mediationWebService = new DefaultMediationWebService(getHttpClient(), getSdkConfigProvider());
        }
        return mediationWebService;
    }

    /**
     * Shared by all three web services, so all their requests use one config built from the key,
     * plugin and ad id service.
     */
    public @NonNull
    MediationSdkConfigProvider getSdkConfigProvider() {
        if (sdkConfigProvider == null) {
            sdkConfigProvider = new MediationSdkConfigProvider(getContext(), getKey(), getSdkPlugin(), getAdIdService());
        }
        return sdkConfigProvider;
    }

    public @NonNull
    SdkLogDatabaseService getSdkLogDatabaseService() {
        if (sdkLogDatabaseService == null) {
            sdkLogDatabaseService = new DefaultSdkLogDatabaseService(getContext());
        }
        return sdkLogDatabaseService;
    }

    public @NonNull
    SdkLogWebService getSdkLogWebService() {
        if (sdkLogWebService == null) {
            sdkLogWebService = new DefaultSdkLogWebService(getHttpClient(), getSdkConfigProvider());
        }
        return sdkLogWebService;
    }

    /**
     * May be null; it is passed unchanged to the config provider.
     */
    public @Nullable
    SdkPlugin getSdkPlugin() {
        return sdkPlugin;
    }

    @Override
    public @NonNull
    StatService getStatService() {
        if (statService == null) {
            statService = new DeviceStatService(getContext(), getStatWebService());
        }
        return statService;
    }

    public @NonNull
    StatWebService getStatWebService() {
        if (statWebService == null) {
            statWebService = new DeviceStatWebService(getHttpClient(), getSdkConfigProvider());
        }
        return statWebService;
    }
}
