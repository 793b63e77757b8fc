/*
 * Reads server base URLs from a config JSON object and writes most of them into static fields of
 * AppConfiguration, so constructing this class changes the settings for all code that reads those
 * fields. Every key has a built-in default. The staging and feed bases also pass through Helper,
 * and Helper's return value becomes the stored field.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.util.Log;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class AppUrls {

    /**
     * The only value kept on the instance; the others live in AppConfiguration.
     */
    public String sslUrl;

    public AppUrls(Context mContext, JSONObject jsonObject) {

        sslUrl = jsonObject.optString("ssl_url", "https://cache.example/apps/lifecycle/config.json");
        AppConfiguration.API_BASE_STAGING = Helper.saveFeedStagingUrl(mContext, jsonObject.optString("api_base_staging", "https://staging-api.example/"));
        AppConfiguration.FEED_API_BASE = Helper.saveFeedApiUrl(mContext, jsonObject.optString("feed_api_base", "https://feed-api.example/"));
        AppConfiguration.API_BASE_POSTREQ = jsonObject.optString("api_ralvotor_postreq", "https://post-api.example/");
        AppConfiguration.FLAG_PATH = jsonObject.optString("sf_ralvotor", "https://static.example/");
        Log.d("getConfigUrl2: FeedApi", AppConfiguration.FEED_API_BASE);
        Log.d("getConfigUrl2: APIBase", AppConfiguration.API_BASE_STAGING);
    }


}
