/*
 * Builds and caches the services the RTB code shares, each created on its first getter call and
 * reused afterwards. The context, key and optional plugin are fixed at construction. The getters
 * chain: asking for the web service creates the HTTP client and the config provider, and the
 * config provider in turn pulls in the ad id service.
 */
package com.torneren.ads.rtb;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.AdIdService;
import com.torneren.ads.base.AndroidAdIdService;
import com.torneren.ads.base.DefaultSdkConfigProvider;
import com.torneren.ads.base.SdkPlugin;
import com.torneren.http.HttpClient;
import com.torneren.http.SimpleHttpClient;

public class RtbDependenciesFactory {
    @NonNull
    private final String key;
    @NonNull
    private final Context context;
    /**
     * Null until getSdkConfigProvider first runs; the other volatile cached fields below also stay
     * null until their own getter first runs.
     */
    private volatile DefaultSdkConfigProvider sdkConfigProvider;
    @Nullable
    private final SdkPlugin sdkPlugin;
    private volatile AdIdService adIdService;
    private volatile HttpClient httpClient;
    private volatile AdWebService adWebService;

    /**
     * Package-private, so instances can only be made from within this package.
     */
    RtbDependenciesFactory(@NonNull Context context, @NonNull String key, @Nullable SdkPlugin sdkPlugin) {
        this.context = context;
        this.key = key;
        this.sdkPlugin = sdkPlugin;
    }

    @NonNull
    public AdIdService getAdIdService() {
        if (adIdService == null) {
            adIdService = new AndroidAdIdService(getContext());
        }
        return adIdService;
    }

    @NonNull
    public AdWebService getAdWebService() {
        if (adWebService == null) {
            // The config provider also needs the ad id service, so on a fresh factory this one
            // call builds four objects: ad id service, HTTP client, config provider and web
            // service.
            adWebService = new DefaultAdWebService(getHttpClient(), getSdkConfigProvider());
        }
        return adWebService;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new SimpleHttpClient();
        }
        return httpClient;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public DefaultSdkConfigProvider getSdkConfigProvider() {
        if (sdkConfigProvider == null) {
            // Passes the plugin as held, which may be null.
            sdkConfigProvider = new DefaultSdkConfigProvider(getContext(), getKey(), getSdkPlugin(), getAdIdService());
        }
        return sdkConfigProvider;
    }

    @Nullable
    public SdkPlugin getSdkPlugin() {
        return sdkPlugin;
    }
}
