/*
 * Reads the Google sign-in settings from config JSON: an "s" of 1 enables it, "g_cl_id" gives the
 * client id and "b_label" the label.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class GoogleLoginConfig {
    private boolean status;
    private String googleClientId,
    label;

    public GoogleLoginConfig(JSONObject object) {
        if (object != null) {
            setStatus(object.optInt("s") == 1 ? true : false);
            setGoogleClientId(object.optString("g_cl_id"));
            setLabel(object.optString("b_label"));
        } else {
            // Without a config the feature is off and both strings are empty, so callers get ""
            // rather than null.
            setStatus(false);
            setGoogleClientId("");
            setLabel("");
        }
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
