/*
 * Reads an on/off status and a key string from a JSON object and exposes both through getters and
 * setters.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class WebEngageConf {

    private boolean status;
    private String webEngageKey;

    public WebEngageConf(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Status is true only when "s" is exactly 1, because a missing key reads as 0; with a
            // null object the key stays null rather than empty.
            setStatus(jsonObject.optInt("s") == 1);
            setWebEngageKey(jsonObject.optString("key"));
        } else {
            setStatus(false);
        }
    }

    public String getWebEngageKey() {
        return webEngageKey;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setWebEngageKey(String webEngageKey) {
        this.webEngageKey = webEngageKey;
    }
}
