/*
 * Reads the trending-widget settings from a JSON object, using nested "shortcuts" and "design"
 * objects for some of them. Each field sits in its own try/catch with a fallback, so a missing
 * nested object only resets the fields that depend on it. The getters and setters then expose the
 * fields, and setters are also used inside the constructor for the four flags.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendingWidgets {
    private boolean isShortcutEnable;
    private boolean isRightAlign;
    private boolean isEnable;
    private boolean showDate;
    private String catID;
    private String defaultData;
    private String imageCard;
    private String trendingTitle;
    private JSONArray shortcutList;
    private int refreshTime;

    public TrendingWidgets(JSONObject jsonObject){
        try {
            // The shortcut flag is read from the nested "shortcuts" object, not the top level. Any
            // exception gives false.
            setShortcutEnable(Helper.isFlagEnabled( jsonObject.optJSONObject("shortcuts"),"s"));
        } catch (Exception e) {
            setShortcutEnable(false);
        }
        try {
            setRightAlign(Helper.isFlagEnabled( jsonObject,"text_end"));
        } catch (Exception e) {
            setRightAlign(false);
        }
        try {
            // The top-level "s" decides whether the widget is enabled. The "s" inside "shortcuts"
            // controls only the shortcuts.
            setEnable(Helper.isFlagEnabled( jsonObject,"s"));
        } catch (Exception e) {
            setEnable(false);
        }
        try {
            // "show_date" is read from the nested "design" object. Any exception gives false.
            setShowDate(Helper.isFlagEnabled( jsonObject.optJSONObject("design"),"show_date"));
        } catch (Exception e) {
            setShowDate(false);
        }
        try {
            // optString already returns the fallback for an absent key, so these catches only run
            // when jsonObject itself is null.
            catID = jsonObject.optString("catId","");
        } catch (Exception e) {
            catID = "";
        }
        try {
            defaultData = jsonObject.optString("default","");
        } catch (Exception e) {
            defaultData = "";
        }

        try {
            // If "design" is missing, optJSONObject returns null and the call that follows throws.
            // The catch then applies the same "left" default that covers an absent "image_card".
            imageCard = jsonObject.optJSONObject("design").optString("image_card","left");
        } catch (Exception e) {
            imageCard = "left";
        }
        try {
            trendingTitle = jsonObject.optString("t","");
        } catch (Exception e) {
            trendingTitle = "";
        }

        try {
            // The refresh time defaults to 5 when absent. The code does not set a unit.
            refreshTime = jsonObject.optInt("refreshTime",5);
        } catch (Exception e) {
            refreshTime = 5;
        }

        try {
            // The result is null when either "shortcuts" or its "items" array is missing, so
            // callers must handle a null list.
            shortcutList = jsonObject.optJSONObject("shortcuts").optJSONArray("items");
        } catch (Exception e) {
            shortcutList = null;
        }

    }

    public boolean isShortcutEnable() {
        return isShortcutEnable;
    }

    public void setShortcutEnable(boolean shortcutEnable) {
        isShortcutEnable = shortcutEnable;
    }

    public boolean isRightAlign() {
        return isRightAlign;
    }

    public void setRightAlign(boolean rightAlign) {
        isRightAlign = rightAlign;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public String getImageCard() {
        return imageCard;
    }

    public void setImageCard(String imageCard) {
        this.imageCard = imageCard;
    }

    public String getCatID() {
        return catID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public String getDefaultData() {
        return defaultData;
    }

    public void setDefaultData(String defaultData) {
        this.defaultData = defaultData;
    }

    public String getTrendingTitle() {
        return trendingTitle;
    }

    public void setTrendingTitle(String trendingTitle) {
        this.trendingTitle = trendingTitle;
    }

    public JSONArray getShortcutList() {
        return shortcutList;
    }

    public void setShortcutList(JSONArray shortcutList) {
        this.shortcutList = shortcutList;
    }
    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

}
