/*
 * Sends ad requests to the backend. getRtbAd first obtains the SDK config, then
 * executeRtbAdRequest builds a URL under the "ad" path from the request fields and config values.
 * It adds Authorization and User-Agent headers and runs the request through the base class,
 * passing the response to the callback as a string.
 */
package com.torneren.ads.rtb;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseWebService;
import com.torneren.ads.base.SdkConfig;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.toolkit.JsonStringDeserialization;
import com.torneren.toolkit.RawJsonStringDeserialization;

public final class DefaultAdWebService extends BaseWebService<SdkConfig> implements AdWebService {
    protected static final String PARAM_REQUEST = "request";
    protected static final String PARAM_LINEARITY = "linearity";
    protected static final String PARAM_W = "w";
    protected static final String PARAM_H = "h";
    protected static final String PARAM_ANDROIDID = "androidid";
    protected static final String PARAM_CARRIER = "carrier";
    protected static final String PARAM_OSV = "osv";
    protected static final String PARAM_DEVW = "devw";
    protected static final String PARAM_DEVH = "devh";
    protected static final String PARAM_PPI = "ppi";
    protected static final String PARAM_PXRATIO = "pxratio";
    protected static final String PARAM_JS = "js";
    /**
     * js=1 is sent on every request.
     */
    protected static final String PARAM_JS_DEFAULT_VALUE = "1";
    protected static final String PARAM_LANGUAGE = "language";
    protected static final String PARAM_VER = "ver";
    protected static final String PARAM_API = "api";
    protected static final String PARAM_CONNECTIONTYPE = "connectiontype";
    protected static final String PARAM_LAT = "lat";
    protected static final String PARAM_LON = "lon";
    protected static final String PARAM_MODEL = "model";

    private static final String PATH_AD = "ad";

    public DefaultAdWebService(@NonNull HttpClient httpClient, @NonNull SdkConfigProvider<SdkConfig> sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    private <T> void executeRtbAdRequest(@NonNull RtbAdRequest request, @NonNull SdkConfig sdkConfig, @NonNull WebServiceCallback<T> callback, @NonNull JsonStringDeserialization<T> deserializer) {
        // The base class supplies the URI builder through this callback, and the whole request is
        // assembled and sent inside it.
        createBaseUriBuilder(new OnCreateUriBuilder() {
            @Override
            public void onCreate(@NonNull Uri.Builder builder) {
                // These parameters are always present. Numbers go through String.valueOf, and
                // consent is sent as "1" or "0".
                builder.appendPath(PATH_AD)
                        .appendQueryParameter(PARAM_JS, PARAM_JS_DEFAULT_VALUE)
                        .appendQueryParameter("platform", sdkConfig.getPlatform())
                        .appendQueryParameter("bundle", sdkConfig.getBundle())
                        .appendQueryParameter("format", request.getFormat())
                        .appendQueryParameter(PARAM_LINEARITY, String.valueOf(request.getLinearity()))
                        .appendQueryParameter(PARAM_DEVW, String.valueOf(request.getDeviceWidth()))
                        .appendQueryParameter(PARAM_DEVH, String.valueOf(request.getDeviceHeight()))
                        .appendQueryParameter(PARAM_PPI, String.valueOf(request.getPpi()))
                        .appendQueryParameter(PARAM_PXRATIO, String.valueOf(request.getPixelRatio()))
                        .appendQueryParameter("gdpr_consent", request.isGdprConsent() ? "1" : "0")
                        .appendQueryParameter("w", String.valueOf(request.getAdWidth()))
                        .appendQueryParameter("h", String.valueOf(request.getAdHeight()));

                // Optional fields are left out entirely when null rather than sent empty.
                if(request.getAndroidId() != null)
                    builder.appendQueryParameter(PARAM_ANDROIDID, request.getAndroidId());
                if(request.getOsVersion() != null)
                    builder.appendQueryParameter(PARAM_OSV, request.getOsVersion());
                if(request.getModel() != null)
                    builder.appendQueryParameter(PARAM_MODEL, request.getModel());
                if(request.getLanguage() != null)
                    builder.appendQueryParameter(PARAM_LANGUAGE, request.getLanguage());
                if(request.getCarrier() != null)
                    builder.appendQueryParameter(PARAM_CARRIER, request.getCarrier());
                if(request.getConnectionType() != null)
                    builder.appendQueryParameter(PARAM_CONNECTIONTYPE, request.getConnectionType());
                // Latitude and longitude are appended with String.valueOf, so 52.5 is sent as
                // "52.5".
                if(request.getLat() != null)
                    builder.appendQueryParameter(PARAM_LAT, String.valueOf(request.getLat()));
                if(request.getLon() != null)
                    builder.appendQueryParameter(PARAM_LON, String.valueOf(request.getLon()));
                if(request.getApi() != null)
                    builder.appendQueryParameter(PARAM_API, request.getApi());
                if(request.getVer() != null)
                    builder.appendQueryParameter(PARAM_VER, request.getVer());
                if(request.getRequest() != null)
                    builder.appendQueryParameter(PARAM_REQUEST, request.getRequest());

                // The ad id comes from the SDK config, not from the request.
                if(sdkConfig.getAdId() != null)
                    builder.appendQueryParameter("adid", sdkConfig.getAdId());

                String url = builder.build().toString();
                // The extra query is appended after building and is not encoded by Uri.Builder. It
                // must already be encoded key=value pairs, and "&" works because the builder
                // always produces a query.
                if(request.getExtraUrlQuery() != null)
                    url += "&" + request.getExtraUrlQuery();

                String userAgent = sdkConfig.getUserAgent();
                // Falls back to the JVM's http.agent system property when the config has no user
                // agent.
                if(userAgent == null) {
                    userAgent = System.getProperty("http.agent");
                }
                Request getItemRequest = new Request.Builder(url)
                        .header("Authorization", getAuthorizationToken(sdkConfig.getKey()))
                        .header("User-Agent", userAgent)
                        .build();
                executeRequest(getItemRequest, callback, deserializer);
            }
        });
    }

    @Override
    public void getRtbAd(@NonNull RtbAdRequest request, @NonNull WebServiceCallback<String> callback) {
        // Config is resolved first, so nothing is built or sent until the provider calls back.
        getSdkConfigProvider(config -> {
            executeRtbAdRequest(request, config, callback, new RawJsonStringDeserialization());
        });
    }


}
