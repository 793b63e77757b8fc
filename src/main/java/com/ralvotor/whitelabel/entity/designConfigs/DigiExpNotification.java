/*
 * Holds reminder-notification settings read from one JSON object: an on/off flag, a time of day,
 * an interval array, and three titles for past, present and future. A null object leaves the flag
 * false and every other field null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

public class DigiExpNotification {
    private boolean isEnable;
    private JSONArray interval;
    private String time,pastTitle,PresentTitle,FutureTitle;

    public DigiExpNotification(JSONObject notificationsJsonObj) {
        if (notificationsJsonObj != null) {
            // Only "s" equal to 1 enables it; an absent key or any other number means off.
            setEnable(notificationsJsonObj.optInt("s", 0) == 1 ? true : false);
            // Defaults to "17:00" when "t" is missing. The string is stored as given, without
            // parsing.
            setTime(notificationsJsonObj.optString("t", "17:00"));
            // Stays null when "interval" is absent.
            setInterval(notificationsJsonObj.optJSONArray("interval"));

            // The titles are set only when "title" exists; otherwise all three stay null. Inside
            // that object, each missing text becomes "".
            if (notificationsJsonObj.has("title")){
                setPastTitle(notificationsJsonObj.optJSONObject("title").optString("past", ""));
                setPresentTitle(notificationsJsonObj.optJSONObject("title").optString("present", ""));
                setFutureTitle(notificationsJsonObj.optJSONObject("title").optString("future", ""));

            }
        }
    }

    public String getFutureTitle() {
        return FutureTitle;
    }

    public JSONArray getInterval() {
        return interval;
    }

    public String getPastTitle() {
        return pastTitle;
    }

    public String getPresentTitle() {
        return PresentTitle;
    }

    public String getTime() {
        return time;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setFutureTitle(String futureTitle) {
        FutureTitle = futureTitle;
    }

    public void setInterval(JSONArray interval) {
        this.interval = interval;
    }

    public void setPastTitle(String pastTitle) {
        this.pastTitle = pastTitle;
    }

    public void setPresentTitle(String presentTitle) {
        PresentTitle = presentTitle;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
