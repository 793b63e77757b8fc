/*
 * Holds page-indicator dot colors, a bottom bar background, a back icon color and an on/off status
 * read from JSON. Dark mode, checked through the application-wide context rather than a passed
 * one, replaces all four colors with fixed values while keeping the parsed status. A null object
 * turns the status off with empty colors, and dark mode is not consulted in that case.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class NewLayout {

    private String dotsUnselectedColor,dotsSelectedColor,bottomBarBackgroundColor,backIconColor;
    private boolean status;

    public NewLayout(JSONObject jsonObject) {

        if (jsonObject != null){
            // Status is true only when "s" is the integer 1. Missing or other values give false.
            setStatus(jsonObject.optInt("s") == 1);
            // The dot colors are set from JSON first and then overwritten in dark mode, so the
            // JSON values only last in light mode.
            setDotsUnselectedColor(jsonObject.optString("inactive_color"));
            setDotsSelectedColor(jsonObject.optString("active_color"));
            if(Helper.getInstance().isDarkModeOn(WhitelabelApplication.getInstance().getApplicationContext())) {
                setBottomBarBackgroundColor("#121212");
                setBackIconColor("#FFFFFF");
                setDotsUnselectedColor("#A16F6F");
                setDotsSelectedColor("#FF0000");
            } else {
                // optString gives "" for missing keys, so light-mode colors are never null.
                setBottomBarBackgroundColor(jsonObject.optString("bbc"));
                setBackIconColor(jsonObject.optString("bic"));
            }
        }else{
            setStatus(false);
            setDotsUnselectedColor("");
            setDotsSelectedColor("");
            setBottomBarBackgroundColor("");
            setBackIconColor("");
        }


    }

    public String getBackIconColor() {
        return backIconColor;
    }

    public String getBottomBarBackgroundColor() {
        return bottomBarBackgroundColor;
    }

    public String getDotsSelectedColor() {
        return dotsSelectedColor;
    }

    public String getDotsUnselectedColor() {
        return dotsUnselectedColor;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBackIconColor(String backIconColor) {
        this.backIconColor = backIconColor;
    }

    public void setBottomBarBackgroundColor(String bottomBarBackgroundColor) {
        this.bottomBarBackgroundColor = bottomBarBackgroundColor;
    }

    public void setDotsSelectedColor(String dotsSelectedColor) {
        this.dotsSelectedColor = dotsSelectedColor;
    }

    public void setDotsUnselectedColor(String dotsUnselectedColor) {
        this.dotsUnselectedColor = dotsUnselectedColor;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
