/*
 * Reads app-upgrade prompt settings from JSON: a flag returned by isForceUpdate, plus a message,
 * an interval, a type, a target version, a package name, a trigger type, a title and a button
 * label. Everything except the flag comes from a nested "details" object, and every value passes
 * through the setters. Fields keep their initial defaults whenever the JSON or its details object
 * is missing.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class AppUpgradeConfig {

    boolean status;
    String message = "";
    /**
     * These defaults hold only while "details" is missing; once it is present, optInt turns an
     * absent "interval" into 0, which replaces 12.
     */
    int interval = 12;
    String type;
    String appVersionFromConfig;
    String packageName = "";
    String triggerType = "";
    String title = "Update";
    String buttonText = "Update";

    public AppUpgradeConfig(Context context, JSONObject jsonObject) {
        try {

            if (jsonObject != null) {
                // optBoolean gives false when "s" is missing, and isForceUpdate returns this
                // value.
                setStatus(jsonObject.optBoolean("s"));
                JSONObject details = jsonObject.optJSONObject("details");
                if (details != null) {
                    setMessage(details.optString("msg"));
                    setInterval(details.optInt("interval"));
                    setType(details.optString("type"));
                    try {
                        // optString gives an empty string for a missing "version". The catch
                        // branch sets "1.0", then replaces it with Helper.getAppVersionName when
                        // that result is non-null.
                        setAppVersionFromConfig(details.optString("version"));
                    } catch (Exception e) {
                        setAppVersionFromConfig("1.0");
                        String version = Helper.getAppVersionName(context);
                        if (version != null)
                            setAppVersionFromConfig(version);
                    }
                    try {
                        setPackageName(details.optString("package"));
                    } catch (Exception e) {
                        setPackageName("");
                    }
                    try {
                        setTriggerType(details.optString("trigger"));
                    } catch (Exception e) {
                        setTriggerType("");
                    }

                    try {
                        // getString, unlike the optString reads above, throws on a missing key, so
                        // an absent "title" or "buttonText" keeps the label "Update" instead of an
                        // empty string.
                        setTitle(details.getString("title"));
                    } catch (Exception e) {
                        setTitle("Update");
                    }

                    try {
                        setButtonText(details.getString("buttonText"));
                    } catch (Exception e) {
                        setButtonText("Update");
                    }

                }
            }
        } catch (Exception e) {
            // Any exception escaping the reads is printed here, and values set before it stay in
            // place.
            e.printStackTrace();
        }
    }


    public String getAppVersionFromConfig() {
        return appVersionFromConfig;
    }


    public String getButtonText() {
        return buttonText;
    }

    public int getInterval() {
        return interval;
    }

    public String getMessage() {
        return message;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public String getType() {
        return type;
    }

    public boolean isForceUpdate() {
        return status;
    }


    public void setAppVersionFromConfig(String appVersionFromConfig) {
        this.appVersionFromConfig = appVersionFromConfig;
    }


    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
