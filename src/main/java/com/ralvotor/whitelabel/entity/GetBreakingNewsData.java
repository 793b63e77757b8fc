/*
 * Fetches breaking news over the network as soon as it is constructed and hands the raw JSON text
 * to a listener. The URL is built from the selected language, or from Helper.stringFromJNI when
 * none is stored, and from the stored "breaking_sent_on" preference. A response whose "status" is
 * true is cached in preferences with the time it arrived before the listener is called.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

import network.RequestManager;

import org.json.JSONObject;

public class GetBreakingNewsData {

    /**
     * Holds the last successful response text for this instance; it starts empty.
     */
    private String breakingNewsData = "";
    private Context mContext;
    private SharedPreferences preferences;


    public interface BreakingNewsResponseListener {
        void onResponse(String response);
        void onError();
    }

    public GetBreakingNewsData(Context context, BreakingNewsResponseListener breakingNewsResponseListener) {
        this.mContext = context;

        if (preferences == null)
            preferences = mContext.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);

        // The request starts here, so the listener passed in can be called back at any point after
        // construction.
        loadPosts(breakingNewsResponseListener);
    }

    public String loadPosts(final BreakingNewsResponseListener breakingNewsResponseListener) {
        final String key;
        String imLang = "";
        try {
            imLang = Helper.getStringPref(mContext, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // Uses the JNI value when the stored language is null or empty, including when reading it
        // threw.
        key = imLang != null && !TextUtils.isEmpty(imLang) ? imLang : Helper.stringFromJNI("eightpmprimetime");

        String published_at = Helper.getStringPref(mContext, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");


        String url = AppConfiguration.BREAKING_NEWS_URL + key + "/" + published_at;

        RequestManager.getInstance(mContext).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any exception while caching or inside the listener's onResponse is reported
                // through onError, and so is a null response.
                try {
                    if (response != null) {
                        if (response.optBoolean("status")) {
                            breakingNewsData = response.toString();
                            Helper.saveStringPref(mContext, BreakingNewsClass.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA", response.toString());
                            // The body is saved first and then the receipt time in "AppConfig";
                            // commit writes synchronously, so both are stored before the listener
                            // reacts.
                            preferences.edit().putLong("BREAKING_NEWS_RESPONSE_TIME", System.currentTimeMillis()).commit();
                            breakingNewsResponseListener.onResponse(breakingNewsData);
                        }
                    } else {
                        breakingNewsResponseListener.onError();
                    }
                } catch (Exception e) {
                    breakingNewsResponseListener.onError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                breakingNewsResponseListener.onError();
            }
        }, false, false);
        // The request finishes later on its callback, so this returns what breakingNewsData held
        // at call time, which is the empty string on a fresh instance.
        return breakingNewsData;
    }

}
