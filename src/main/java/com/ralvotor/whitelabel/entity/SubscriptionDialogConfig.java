/*
 * Builds a serializable holder for a subscription dialog's settings from a JSON object: an on/off
 * status plus an image URL, a button label and two button colour strings. The constructor sets
 * each value once through the setters, and the getters hand them back unchanged.
 */
package com.ralvotor.whitelabel.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SubscriptionDialogConfig implements Serializable {

    private boolean status;
    private String imageUrl;
    private String buttonText;
    private String buttonTextColor;
    private String buttonBackgroundColor;

    public SubscriptionDialogConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt gives 0 for a missing or non-numeric "s", so status is true only when the
            // value is exactly 1.
            setStatus(jsonObject.optInt("s") == 1);
            setImageUrl(jsonObject.optString("img_url"));
            setButtonText(jsonObject.optString("bt_t"));
            setButtonTextColor(jsonObject.optString("bt_tc"));
            setButtonBackgroundColor(jsonObject.optString("bt_bc"));
        } else {
            // With no JSON only status is set, and the four string fields stay null; a present
            // object with missing keys gives empty strings instead.
            setStatus(false);
        }
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isStatus() {
        return status;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
