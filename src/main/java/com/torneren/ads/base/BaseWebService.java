package com.torneren.ads.base;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torneren.http.Callback;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.http.Response;
import com.torneren.toolkit.Base64Ext;
import com.torneren.toolkit.JsonStringDeserialization;

/**
 * Base web service. This must be the base class for all web services on the SDK to keep a coherent pattern.
 *
 * @param <C> The sdk config after calculating SDK values for the current environment
 */
public abstract class BaseWebService<C extends SdkConfig> {
    /**
     * API_VERSION feeds PATH_VER, so base URIs end in /sdk/v4; changing it moves every endpoint.
     */
    protected static final String API_VERSION = "4";
    protected static final String PATH_SDK = "sdk";
    protected static final String PATH_VER = "v" + API_VERSION;
    protected static final String PARAM_GDPR_CONSENT = "gdpr_consent";
    protected static final String PARAM_ADID = "adid";
    protected static final String PARAM_BUNDLE = "bundle";
    protected static final String PARAM_PLATFORM = "platform";
    protected static final String PARAM_VERSION = "version";
    protected static final String PARAM_FORMAT = "format";
    protected static final String HEADER_AUTHORIZATION = "Authorization";
    protected static final String HEADER_USER_AGENT = "User-Agent";
    @NonNull
    private final SdkConfigProvider<C> sdkConfigProvider;
    @NonNull
    private final HttpClient httpClient;

    /**
     * Needed because the base URI is only known after the preferred host is resolved
     * asynchronously.
     */
    public interface OnCreateUriBuilder {
        /**
         * Called after the URI has been created
         *
         * @param uriBuilder The current URI builder
         */
        void onCreate(@NonNull final Uri.Builder uriBuilder);
    }

    /**
     * Base constructor for all web services.
     *
     * @param httpClient        The HTTP client to be used.
     * @param sdkConfigProvider The provider to obtain details for all the keys and headers
     */
    public BaseWebService(@NonNull final HttpClient httpClient, @NonNull final SdkConfigProvider<C> sdkConfigProvider) {
        this.httpClient = httpClient;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    /**
     * Creates a URI builder with the base scheme, host and path
     *
     * @param onCreateUriBuilder An object to be called after the URI was built successfully.
     */
    protected final void createBaseUriBuilder(@NonNull final OnCreateUriBuilder onCreateUriBuilder) {
        // The builder is handed over on whichever thread resolves the config: the caller's when
        // cached, a background thread otherwise.
        WebServiceConfig.getPreferredConfig(new WebServiceConfig.OnConfig() {
            @Override
            public void onConfig(@NonNull WebServiceConfig config) {
                onCreateUriBuilder.onCreate(new Uri.Builder()
                        .scheme(config.getScheme())
                        .authority(config.getHost())
                        .appendPath(PATH_SDK)
                        .appendPath(PATH_VER));
            }
        });
    }

    /**
     * Executes an asynchronous request and handles the results for the given callback.
     *
     * @param request  The request to be executed
     * @param callback The callback to be called once the request is complete
     * @param parser   The parser to be used to convert the textual content response to an object
     * @param <ResponseType> The response type
     */
    protected final <ResponseType> void executeRequest(@NonNull final Request request, @NonNull final WebServiceCallback<ResponseType> callback, @NonNull final JsonStringDeserialization<ResponseType> parser) {
        httpClient.executeAsync(request, new Callback() {
            @Override
            public void onSuccess(@NonNull Response response) {
                // A parser returning null, from missing or malformed text, is reported as an error
                // carrying the HTTP code, even though the transport succeeded.
                final ResponseType body = parser.deserialize(response.getText());
                if (body != null)
                    callback.onSuccess(body);
                else
                    callback.onError(new WebServiceError("Empty response: HTTP Code " + response.getHttpCode()));
            }

            @Override
            public void onError(@NonNull com.torneren.http.Error restError) {
                // Transport failures keep both the underlying exception and the message.
                callback.onError(new WebServiceError(restError.getException(), restError.getMessage()));
            }
        });
    }

    /**
     * Calculates the token from the key. This can be used later for the Authorization header of all HTTP requests
     *
     * @param key The key from which the token is generated
     * @return The generated token for authorization headers
     */
    @NonNull
    protected final String getAuthorizationToken(@NonNull final String key) {
        // The token is the Basic scheme prefix followed by the Base64Ext encoding of the raw key.
        return "Basic " + Base64Ext.encode(key);
    }

    @NonNull
    protected final HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Requests the SDK config values for all the headers and keys. Headers and keys can be accessed in {@link SdkConfigProvider.Listener#onSdkConfigRetrieved(SdkConfig)}
     *
     * @param listener A listener to be called upon the SDK config is calculated.
     */
    @NonNull
    protected final void getSdkConfigProvider(@NonNull final SdkConfigProvider.Listener<C> listener) {
        // Delegates to the provider, which may answer synchronously from its cache or later from
        // another thread.
        sdkConfigProvider.get(listener);
    }
}
