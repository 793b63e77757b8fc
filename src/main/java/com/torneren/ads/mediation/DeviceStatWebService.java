/*
 * Reports device statistics to the stat endpoint by encoding the StatRequest fields as query
 * parameters on a PUT with no body. sendStat gets the SDK config from the inherited provider, and
 * executeStatRequest builds the URI. The request is fired through executeAsync with no callback,
 * so the caller receives neither a result nor an error.
 */
package com.torneren.ads.mediation;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torneren.ads.base.BaseWebService;
import com.torneren.ads.base.SdkConfig;
import com.torneren.ads.base.SdkConfigProvider;
import com.torneren.http.HttpClient;
import com.torneren.http.Request;

public final class DeviceStatWebService extends BaseWebService<MediationSdkConfig> implements StatWebService {

    /**
     * Device fields use keys prefixed with "s.", while platform, bundle and adid are sent without
     * the prefix.
     */
    private static final String PATH_STAT = "stat";
    /**
     * Height
     */
    private static final String PARAM_S_HEIGHT = "s.height";
    /**
     * Width
     */
    private static final String PARAM_S_WIDTH = "s.width";
    /**
     * Density
     */
    private static final String PARAM_S_DENSITY = "s.density";
    /**
     * Latitude
     */
    private static final String PARAM_S_LAT = "s.lat";
    /**
     * Longitude
     */
    private static final String PARAM_S_LON = "s.lon";
    /**
     * Device manufacturer
     */
    private static final String PARAM_S_MANUFACTURER = "s.manufaturer";
    /**
     * Device model
     */
    private static final String PARAM_S_MODEL = "s.model";
    /**
     * Device Android ID
     */
    private static final String PARAM_S_ANDROIDID = "s.androidid";
    /**
     * Advertising ID
     */
    private static final String PARAM_S_ADID = "s.adid";

    public DeviceStatWebService(@NonNull HttpClient httpClient,
                                @NonNull SdkConfigProvider<MediationSdkConfig> sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    /**
     * Takes the base SdkConfig type, since only platform, bundle and adid are read from it.
     */
    private void executeStatRequest(@NonNull StatRequest request,
                                    @NonNull SdkConfig sdkConfig) {
        // Height, width and density are always sent as decimal strings. The other device fields
        // are added only when non-null.
        createBaseUriBuilder(builder -> {
            builder.appendPath(PATH_STAT)
                    .appendQueryParameter("platform", sdkConfig.getPlatform())
                    .appendQueryParameter("bundle", sdkConfig.getBundle())
                    .appendQueryParameter(PARAM_S_HEIGHT, String.valueOf(request.getHeight()))
                    .appendQueryParameter(PARAM_S_WIDTH, String.valueOf(request.getWidth()))
                    .appendQueryParameter(PARAM_S_DENSITY, String.valueOf(request.getDensity()));
            // When an advertising ID exists it is sent twice, under s.adid and under plain adid.
            if (sdkConfig.getAdId() != null) {
                builder.appendQueryParameter(PARAM_S_ADID, sdkConfig.getAdId())
                        .appendQueryParameter("adid", sdkConfig.getAdId());
            }
            if (request.getAndroidId() != null) {
                builder.appendQueryParameter(PARAM_S_ANDROIDID, request.getAndroidId());
            }
            if (request.getManufacturer() != null) {
                builder.appendQueryParameter(PARAM_S_MANUFACTURER, request.getManufacturer());
            }
            if (request.getModel() != null) {
                builder.appendQueryParameter(PARAM_S_MODEL, request.getModel());
            }
            // lat and lon are checked for null, so without a location fix neither key appears.
            // Example: a latitude of 52.5 becomes s.lat=52.5 through String.valueOf.
            if (request.getLat() != null) {
                builder.appendQueryParameter(PARAM_S_LAT, String.valueOf(request.getLat()));
            }
            if (request.getLon() != null) {
                builder.appendQueryParameter(PARAM_S_LON, String.valueOf(request.getLon()));
            }
            String url = builder.build().toString();

            Request httpRequest = new Request.Builder(url)
                    .method(Request.Method.PUT)
                    .build();

            getHttpClient().executeAsync(httpRequest);
        });
    }

    @Override
    public void sendStat(@NonNull StatRequest request) {
        getSdkConfigProvider(sdkConfig -> executeStatRequest(request, sdkConfig));
    }
}
