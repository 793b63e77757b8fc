/*
 * Reads the display settings for a card's source label: whether it is shown, its font size and its
 * font colour. Status is true only when "s" equals 1, and a null object leaves the colour null and
 * the size 0.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class CardSourceConfig {

    private boolean status;
    private int fontSize;

    private String fontColor;

    public boolean isStatus() {
        return this.status;
    }

    public void setStatus(boolean s) {
        this.status = s;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return this.fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public CardSourceConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            setStatus((jsonObject.optInt("s") == 1));
            // Dark mode overrides any "fc" value, so the JSON colour is used only in light mode;
            // the check runs once at construction, so a later mode switch needs a new object.
            if (Helper.getInstance().isDarkModeOn(WhitelabelApplication.getInstance().getApplicationContext())) {
                setFontColor("#FFFFFF");
            } else {
                setFontColor(jsonObject.optString("fc"));
            }
            setFontSize(jsonObject.optInt("fs"));
        } else {
            setStatus(false);
        }
    }
}
