/*
 * Requests a native-format ad and turns the returned payload into a NativeAdContent for the app.
 * RTBAd.load calls createUriBuilder to start the request, then adds device, network, location and
 * consent fields before sending it. Once the response arrives, the base class parses it on the
 * main thread and calls loadSuccess or loadFailed. Those methods forward the outcome to the
 * NativeAdEventListener set on this object. With no listener set, both outcomes are dropped.
 */
package com.torneren.ads.rtb;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.SdkPlugin;
import com.torneren.toolkit.JSONObjectExt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd extends RTBAd {

    @Nullable
    private NativeAdEventListener nativeAdEventListener;

    /**
     * Class constructor. Create new ad object of native format and set ad params
     *
     * @param context Context
     * @param zoneId  RTB zone id allocated for app
     * @param options default options for ad requests
     * @param plugin  Plugin
     */
    public NativeAd(@NonNull Context context,
                    @NonNull String zoneId,
                    @Nullable String options,
                    @NonNull SdkPlugin plugin) {
        super(context, zoneId, options, plugin);
    }

    @Override
    @NonNull
    RtbAdRequest.Builder createUriBuilder(@NonNull Context context) {
        // Joins the MRAID 1, 2 and 3 codes with commas; with the base-class constants this gives
        // "3,5,6".
        String apiFrameworks = String.format("%s,%s,%s",
                RTBAd.API_FRAMEWORK_MRAID_1,
                RTBAd.API_FRAMEWORK_MRAID_2,
                RTBAd.API_FRAMEWORK_MRAID_3);
        // Builds the body {"native":{"ver":"1.0","assets":[]}}, which asks for no specific assets.
        JSONObject requestObject = new JSONObject();
        try {
            JSONObject nativeObject = new JSONObject();
            JSONArray assetArray = new JSONArray();
            nativeObject.put("ver", "1.0");
            nativeObject.put("assets", assetArray);
            requestObject.put("native", nativeObject);
        } catch (JSONException ex) {
        }

        String requestString = requestObject.toString();
        return new RtbAdRequest
                .Builder("native")
                .api(apiFrameworks)
                .ver("1.0")
                .request(requestString);
    }

    @Override
    void loadFailed(@Nullable String message) {
        // The message may be null; it is passed on unchanged.
        if (nativeAdEventListener != null) {
            nativeAdEventListener.onAdFailedToLoad(message);
        }
    }

    @Override
    void loadSuccess(int providerId, Ad.Ext extObject) {
        // Checked first, so without a listener the payload is not even parsed.
        if (nativeAdEventListener == null) {
            return;
        }
        Ad rtbAd = getAd();
        if (rtbAd == null) {
            nativeAdEventListener.onAdFailedToLoad("empty ad object");
            return;
        }
        // The native payload travels in the ad's HTML field as a JSON string, not as markup.
        String html = rtbAd.getHTML();
        if (html == null) {
            nativeAdEventListener.onAdFailedToLoad("empty ad html content");
            return;
        }
        try {
            // A string that is not a JSON object throws here and ends in the parse-error callback.
            JSONObject jData = new JSONObject(html);
            final String title = JSONObjectExt.optString(jData, "title");
            final String description = JSONObjectExt.optString(jData, "description");

            final String iconUrl = JSONObjectExt.optString(jData, "iconUrl");
            final int iconWidth = JSONObjectExt.optInt(jData, "iconWidth");
            final int iconHeight = JSONObjectExt.optInt(jData, "iconHeight");

            final String imageUrl = JSONObjectExt.optString(jData, "imageUrl");
            final int imageWidth = JSONObjectExt.optInt(jData, "imageWidth");
            final int imageHeight = JSONObjectExt.optInt(jData, "imageHeight");

            final String clickUrl = JSONObjectExt.optString(jData, "clickUrl");

            // The impression URL comes from the ad object itself, not from the parsed JSON.
            final NativeAdContent nativeAdContent = new NativeAdContent(
                    title, description,
                    iconUrl, iconWidth, iconHeight,
                    imageUrl, imageWidth, imageHeight,
                    clickUrl, rtbAd.getImpression());
            nativeAdEventListener.onAdLoad(nativeAdContent);
        } catch (JSONException ex) {
            nativeAdEventListener.onAdFailedToLoad("error on parsing native ad content");
        }
    }

    /**
     * Native clicks raise no callback here.
     */
    @Override
    void click() {
        // do nothing
    }

    /**
     * Set an listener for current ad
     *
     * @param listener an event listener for current ad
     */
    public void setNativeAdEventListener(@Nullable NativeAdEventListener listener) {
        // Passing null stops all later load callbacks.
        nativeAdEventListener = listener;
    }
}
