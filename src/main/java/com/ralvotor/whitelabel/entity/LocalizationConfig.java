/*
 * Reads a feature entry with a title, a weather URL and an enabled flag that premium gating can
 * override. When "is_premium" is 1, the flag is true only if "s" is 1 and Helper reports user
 * access. Otherwise "s" alone decides.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class LocalizationConfig {

    private boolean status;
    private String weatherUrl, title;
    private boolean isPremiumFeature;

    public LocalizationConfig(JSONObject object) {
        if (object != null) {
            // Check for premium Status
            Context context = WhitelabelApplication.getInstance().getApplicationContext();
            setPremiumFeature(object.optInt("is_premium", 0) == 1 ? true : false);
            if (isPremiumFeature()) {
                if (Helper.getInstance().hasUserAccess(context))
                    setStatus(object.optInt("s", 0) == 1 ? true : false);
                else
                    setStatus(false);

            } else {
                setStatus(object.optInt("s", 0) == 1 ? true : false);
            }
            setTitle(object.optString("t"));
            setWeatherUrl(object.optString("weatherUrl"));
        } else {
            // A null object leaves the feature off and not premium, with title and URL null.
            setStatus(false);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public boolean isPremiumFeature() {
        return isPremiumFeature;
    }

    public boolean isStatus() {
        return status;
    }

    public void setPremiumFeature(boolean premiumFeature) {
        isPremiumFeature = premiumFeature;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }
}
