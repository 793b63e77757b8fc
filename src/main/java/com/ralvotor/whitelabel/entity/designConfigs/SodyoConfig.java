/*
 * Reads the Sodyo scanner settings: on/off and deep-link flags, an API key, a slider title and an
 * icon. Everything is off and empty when no config is given.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class SodyoConfig {

    /**
     * Package-private, so code in this package can read these without the accessors.
     */
    boolean isSodyoEnabled;
    String apiKey;
    String qrTitleOnSlider;
    String icon;
    boolean isDeepLinkEnabled;

    public SodyoConfig(JSONObject sodyo_config) {
        if (sodyo_config != null) {
            // Flags are on only for the integer 1; a missing key reads as 0, so off.
            this.setSodyoEnabled(sodyo_config.optInt("s") == 1);
            this.setApiKey(sodyo_config.optString("key"));
            // Only the JSON branch falls back to the fixed title; a null config leaves the title
            // empty.
            this.setQrTitleOnSlider(sodyo_config.optString("t", "Sodyo QR Scanner"));
            this.setDeepLinkEnabled((sodyo_config.optInt("is_deep_link") == 1));
            this.setIcon(sodyo_config.optString("icon"));
        } else {
            this.setSodyoEnabled(false);
            this.setApiKey("");
            this.setQrTitleOnSlider("");
            this.setDeepLinkEnabled(false);
            this.setIcon("");
        }

    }

    public boolean isSodyoEnabled() {
        return isSodyoEnabled;
    }

    public void setSodyoEnabled(boolean sodyoEnabled) {
        isSodyoEnabled = sodyoEnabled;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getQrTitleOnSlider() {
        return qrTitleOnSlider;
    }

    public void setQrTitleOnSlider(String qrTitleOnSlider) {
        this.qrTitleOnSlider = qrTitleOnSlider;
    }

    public boolean isDeepLinkEnabled() {
        return isDeepLinkEnabled;
    }

    public void setDeepLinkEnabled(boolean deepLinkEnabled) {
        isDeepLinkEnabled = deepLinkEnabled;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
