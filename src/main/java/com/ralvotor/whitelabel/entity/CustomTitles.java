/*
 * Holds a heading, a titles string and an on/off flag read from one JSON object. A null object
 * sets nothing, so status stays false and both strings stay null.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class CustomTitles {
    private boolean status;
    private String heading;
    private String titles;

    public CustomTitles(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Only an "s" of exactly 1 turns the flag on; a missing key reads as 0 and gives
            // false.
            setStatus(jsonObject.optInt("s") == 1);
            setHeading(jsonObject.optString("heading"));
            setTitles(jsonObject.optString("titles"));
        }
    }

    public String getHeading() {
        return heading;
    }

    public String getTitles() {
        return titles;
    }

    public boolean isStatus() {
        return status;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }
}
