package com.torneren.ads.rtb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;
import com.torneren.ads.base.WebServiceCallback;
import com.torneren.ads.base.WebServiceError;
import com.torneren.toolkit.JSONObjectExt;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An RTB ad requester loads ads from RTB server.
 */
public abstract class RTBAd {
    // API framework values
    static final String API_FRAMEWORK_VPAID_1 = "1";
    /**
     * Values sent in the request's api list; NativeAd advertises the MRAID ones.
     */
    static final String API_FRAMEWORK_VPAID_2 = "2";
    static final String API_FRAMEWORK_MRAID_1 = "3";
    static final String API_FRAMEWORK_ORMMA = "4";
    static final String API_FRAMEWORK_MRAID_2 = "5";
    static final String API_FRAMEWORK_MRAID_3 = "6";

    @NonNull
    private final AdWebService adWebService;

    @Nullable
    private Ad mAd;

    @Nullable
    private Location mLocation;
    @Nullable
    private final String mOptions;
    @NonNull
    private final WeakReference<Context> mRefContext;

    /**
     * Defaults to consent given; the value is sent with every request.
     */
    private boolean gdprConsent = true;

    @Nullable
    private Handler mainHandler;

    RTBAd(@NonNull Context context,
          @NonNull String zoneId,
          @Nullable String options,
          @NonNull SdkPlugin plugin) {
        mRefContext = new WeakReference<>(context);
        mOptions = options;
        // The zone id and plugin are fixed at construction; only the options and location can
        // change later.
        adWebService = new RtbDependenciesFactory(context, zoneId, plugin).getAdWebService();
    }

    /**
     * check loading result and produce notification data
     *
     * @param data json string received from server
     */
    private void completeLoad(@NonNull String data) {
        try {
            JSONObject jData = new JSONObject(data);
            String status = JSONObjectExt.optString(jData, "status");
            JSONObject adObject = jData.optJSONObject("ad");
            // Success needs both status "ok" and an "ad" object. Anything else is reported with
            // the status text, for example "status: error".
            if (status.equals("ok") && adObject != null) {
                // The stored ad is replaced only on success; a failed load keeps any earlier ad.
                mAd = new Ad(adObject);
                loadSuccess(mAd.getProviderId(), mAd.getExt());
            } else {
                String error = String.format("There is no data downloaded, status: %s", status);
                loadFailed(error);
            }
        } catch (JSONException ex) {
            String error = "There is no data downloaded, status: invalid json";
            loadFailed(error);
        }
    }

    /**
     * Created lazily; network callbacks are posted here so that loadSuccess and loadFailed always
     * run on the main thread.
     */
    @NonNull
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Nullable
    Ad getAd() {
        return mAd;
    }

    @Nullable
    Context getContext() {
        return mRefContext.get();
    }

    /**
     * Looks to see if ad object ready to show.
     *
     * @return TRUE if ad exist, FALSE in other case.
     */
    public boolean isReadyToShow() {
        // Only checks that some ad was loaded; it does not check the format or content.
        return mAd != null;
    }

    /**
     * Download ad into memory without displaying it visually.
     */
    public void load() {
        load(null);
    }

    /**
     * helper method for open url in default ways for current platform
     *
     * @param url destination url
     */
    void openClickUrl(@NonNull String url) {
        // Uri.parse accepts any string; an intent with no matching activity makes startActivity
        // throw, and then the click opens nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Context context = getContext();
        if (context != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // no installed app can open this url
            }
        }
    }

    /**
     * set gdprConsent. Default is true.
     *
     * @param gdprConsent true if there is valid gdpr consent. False if such consent is absent
     */
    public void setGdprConsent(boolean gdprConsent) {
        this.gdprConsent = gdprConsent;
    }

    /**
     * Set location for this ad object.
     *
     * @param location geographic location information about the device
     */
    public void setLocation(@Nullable Location location) {
        mLocation = location;
    }

    /**
     * Download ad into memory without displaying it visually.
     *
     * @param optionString options for this ad request
     */
    public void load(@Nullable String optionString) {
        Context context = mRefContext.get();
        if (context == null) {
            String error = "context is null";
            loadFailed(error);
            return;
        }

        String osVersion = Build.VERSION.RELEASE;
        String model = android.os.Build.MODEL;

        // screen resolution
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // densityDpi is an integer bucket, for example 480, stored as a float; density is the
        // scale, for example 3.0.
        float ppi = context.getResources().getDisplayMetrics().densityDpi;
        float pixelRatio = context.getResources().getDisplayMetrics().density;

        // Three-letter language code, for example "eng".
        String language = Locale.getDefault().getISO3Language();

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String carrierName = Utils.getNetworkOperatorName(context);

        String connectionType = Utils.getRtbConnectionType(context);

        // The subclass builder sets the format and any size first; the device fields are then
        // added on top.
        RtbAdRequest.Builder builder = createUriBuilder(context)
                .androidId(androidId)
                .osVersion(osVersion)
                .model(model)
                .deviceWidth(width)
                .deviceHeight(height)
                .ppi(ppi)
                .pixelRatio(pixelRatio)
                .language(language)
                .carrier(carrierName)
                .connectionType(connectionType);


        // Coordinates are sent only when a location was set, and both lat and lon are sent
        // together.
        if (mLocation != null) {
            builder.lat(mLocation.getLatitude()).lon(mLocation.getLongitude());
        }

        builder.gdprConsent(gdprConsent);

        // Per-call options win over the constructor options; blank or whitespace-only strings
        // count as absent.
        if (optionString != null && optionString.trim().length() > 0) {
            builder.extraUrlQuery(optionString);
        } else if (mOptions != null && mOptions.trim().length() > 0) {
            builder.extraUrlQuery(mOptions);
        }

        // Callbacks may come on a worker thread; both outcomes are posted to the main handler.
        adWebService.getRtbAd(builder.build(), new WebServiceCallback<String>() {
            @Override
            public void onError(@NonNull WebServiceError error) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadFailed(error.getMessage());
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull String data) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        completeLoad(data);
                    }
                });
            }
        });
    }

    /**
     * notification method in case if ad has been clicked
     */
    abstract void click();

    @NonNull
    abstract RtbAdRequest.Builder createUriBuilder(@NonNull Context context);

    /**
     * notification method in case of any loading error
     *
     * @param errorString error message
     */
    abstract void loadFailed(@Nullable String errorString);

    /**
     * notification method in case of successful loading
     *
     * @param providerId ad provider identifier
     * @param extObject  ad extension object
     */
    abstract void loadSuccess(int providerId, Ad.Ext extObject);

}
