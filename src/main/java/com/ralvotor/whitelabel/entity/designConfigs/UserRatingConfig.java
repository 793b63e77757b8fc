/*
 * Reads rating-prompt settings (a status code, a popup flag, a story count and an interval),
 * storing each one through its setter. With null properties, only status is set explicitly to 0;
 * the other fields keep Java defaults, so interval is 0, not 7.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class UserRatingConfig {

    private int status;
    private boolean showPopup;
    private int storyCount;
    private int interval;

    public UserRatingConfig(JSONObject properties) {
        if (properties != null) {

            setStatus(properties.optInt("s"));
            // The popup flag is set only when "is_pop_pup" is exactly 1.
            setShowPopup(properties.optInt("is_pop_pup") == 1);
            setStoryCount(properties.optInt("s_count"));
            // The default of 7 applies only when properties is present but has no "interval" key.
            setInterval(properties.optInt("interval", 7));
        } else {
            setStatus(0);
        }
    }

    public int getInterval() {
        return interval;
    }

    public int getStatus() {
        return status;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }
}
