/*
 * Sends a batch of SDK logs to the stat endpoint as a PUT whose body is the serialized LogRequest.
 * sendLog first gets the SDK config from the inherited provider. It then builds a URI with
 * platform, version, bundle and an optional adid, and passes the request to executeRequest, which
 * reports the parsed BaseResponse through the caller's callback.
 */
package com.torneren.ads.mediation;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseResponse;
import com.torneren.ads.base.BaseWebService;
import com.torneren.ads.base.ResponseJsonStringDeserialization;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;

public final class DefaultSdkLogWebService extends BaseWebService<MediationSdkConfig> implements SdkLogWebService {

    private static final String PATH_STAT = "stat";

    public DefaultSdkLogWebService(@NonNull HttpClient httpClient,
                                   @NonNull SdkConfigProvider<MediationSdkConfig> sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    /**
     * No Authorization header is set here, unlike the credentials request. The URI and the body
     * are both built inside the base-builder callback, so the HTTP request exists only once that
     * callback runs.
     */
    private void executeSendLogRequest(@NonNull LogRequest request,
                                       @NonNull MediationSdkConfig sdkConfig,
                                       @NonNull WebServiceCallback<BaseResponse> callback) {
        createBaseUriBuilder(builder -> {
            // As in the credentials request, adid is appended only when present.
            builder.appendPath(PATH_STAT)
                    .appendQueryParameter("platform", sdkConfig.getPlatform())
                    .appendQueryParameter("version", sdkConfig.getVersion())
                    .appendQueryParameter("bundle", sdkConfig.getBundle());
            String adId = sdkConfig.getAdId();
            if (adId != null) {
                builder.appendQueryParameter("adid", adId);
            }
            String url = builder.build().toString();

            LogRequestJsonStringSerialization requestJsonStringSerialization = new LogRequestJsonStringSerialization();
            String requestBody = requestJsonStringSerialization.serialize(request);

            Request httpRequest = new Request.Builder(url)
                    .method(Request.Method.PUT)
                    .body(requestBody)
                    .build();

            // ResponseJsonStringDeserialization turns the response text into the BaseResponse that
            // the callback expects.
            executeRequest(httpRequest, callback, new ResponseJsonStringDeserialization());
        });
    }

    @Override
    public void sendLog(@NonNull LogRequest request,
                        @NonNull WebServiceCallback<BaseResponse> callback) {
        getSdkConfigProvider(sdkConfig -> executeSendLogRequest(request,
                sdkConfig,
                callback
        ));
    }
}
