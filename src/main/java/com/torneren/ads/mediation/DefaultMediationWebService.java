/*
 * Builds and sends the mediation credentials request in three variants that differ only in how the
 * response text is deserialized: into a CredentialsResponse, a JSONObject, or the raw string. Each
 * public method first gets the SDK config through the inherited provider. It then passes that
 * config to executeCredentialsRequest, which asks getUriBuilder for a URI with the credentials
 * path and query parameters. Finally it builds an HTTP request with an Authorization header and
 * the installed-providers JSON as the body, and hands it to the inherited executeRequest with the
 * caller's callback.
 */
package com.torneren.ads.mediation;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseWebService;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.toolkit.JsonObjectJsonStringDeserialization;
import com.torneren.toolkit.JsonStringDeserialization;
import com.torneren.toolkit.RawJsonStringDeserialization;

import org.json.JSONObject;

public class DefaultMediationWebService extends BaseWebService<MediationSdkConfig> implements MediationWebService {

    private static final String PATH_CREDENTIALS = "credentials";

    private static final String PARAM_PLUGIN = "plugin";
    private static final String PARAM_OPEN_DATE = "open_date";
    private static final String PARAM_CLICK_ID = "click_id";

    public DefaultMediationWebService(@NonNull HttpClient httpClient,
                                      @NonNull SdkConfigProvider<MediationSdkConfig> sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    /**
     * Shared by all three public methods. The type parameter ties the callback's result type to
     * the deserializer, so a deserializer that produces T can only be paired with a callback that
     * expects T.
     */
    private <T> void executeCredentialsRequest(@NonNull CredentialsRequest request,
                                               @NonNull MediationSdkConfig sdkConfig,
                                               @NonNull WebServiceCallback<T> callback,
                                               @NonNull JsonStringDeserialization<T> stringDeserialization) {
        getUriBuilder(request, sdkConfig, PATH_CREDENTIALS, builder -> {
            String url = builder.build().toString();
            Request httpRequest = new Request.Builder(url)
                    .header("Authorization", getAuthorizationToken(sdkConfig.getKey()))
                    .body(sdkConfig.getInstalledProvidersJsonString())
                    .build();
            executeRequest(httpRequest, callback, stringDeserialization);
        });
    }

    @Override
    public void getCredentials(@NonNull CredentialsRequest request,
                               @NonNull WebServiceCallback<CredentialsResponse> callback) {
        getSdkConfigProvider(sdkConfig -> executeCredentialsRequest(request,
                sdkConfig,
                callback,
                new CredentialsJsonStringDeserialization()));
    }

    @Override
    public void getCredentialsJson(@NonNull CredentialsRequest request, @NonNull WebServiceCallback<JSONObject> callback) {
        getSdkConfigProvider(sdkConfig -> executeCredentialsRequest(request,
                sdkConfig,
                callback,
                new JsonObjectJsonStringDeserialization()));
    }

    @Override
    public void getCredentialsRaw(@NonNull CredentialsRequest request, @NonNull WebServiceCallback<String> callback) {
        getSdkConfigProvider(sdkConfig -> executeCredentialsRequest(request,
                sdkConfig,
                callback,
                new RawJsonStringDeserialization()));
    }

    /**
     * Query parameters are appended in a fixed order, and the finished builder goes to callback
     * instead of being returned. For example, the formats [banner, interstitial] yield
     * format=banner&format=interstitial, and an empty format list adds no format key.
     */
    protected void getUriBuilder(CredentialsRequest request, MediationSdkConfig sdkConfig, String path, BaseWebService.OnCreateUriBuilder callback) {
        createBaseUriBuilder(builder -> {
            builder.appendPath(path)
                    .appendQueryParameter("platform", sdkConfig.getPlatform())
                    .appendQueryParameter("bundle", sdkConfig.getBundle())
                    .appendQueryParameter("version", sdkConfig.getVersion())
                    .appendQueryParameter(PARAM_PLUGIN, sdkConfig.getPlugin())
                    .appendQueryParameter(PARAM_OPEN_DATE, request.getOpenDate());
            // adid and click_id are added only when non-null, so a missing value omits the key
            // entirely rather than sending an empty one.
            if (sdkConfig.getAdId() != null) {
                builder.appendQueryParameter("adid", sdkConfig.getAdId());
            }
            if (request.getClickId() != null) {
                builder.appendQueryParameter(PARAM_CLICK_ID, request.getClickId());
            }
            // Uri.Builder.appendQueryParameter adds a new pair on each call instead of replacing
            // the old one, which is what lets the format key repeat.
            for (String format : request.getFormats()) {
                builder.appendQueryParameter("format", format);
            }
            callback.onCreate(builder);
        });
    }
}
