/*
 * Parses the popular-news section into an enable flag, a schedule time, a title, a message, an
 * item count and two durations, giving each missing value its own default. Premium sections are
 * enabled only for users who have access, which is checked through the application-wide context.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class PopularNewsConfig {
    private boolean isEnable;
    private String time;
    private String message;
    private String title;
    private int count;
    private int duration;
    private int searchDuration;

    public PopularNewsConfig(JSONObject jsonObject) {
        try {
            Context context = WhitelabelApplication.getInstance().getApplicationContext();
            // With is_premium set to 1, the section is enabled only if the user has access and s
            // is 1. For example, is_premium 1, s 1 and no access gives false. Any exception in
            // this block, including from the application lookup, also disables it.
            boolean isPremium = jsonObject.optInt("is_premium", 0) == 1;
            if (isPremium) {
                if(Helper.getInstance().hasUserAccess(context)) {
                    setEnable(jsonObject.optInt("s", 0) == 1);
                } else {
                    setEnable(false);
                }
            } else {
                setEnable(jsonObject.optInt("s", 0) == 1);
            }

        } catch (Exception ex) {
            setEnable(false);
        }
        try {
            setTime(jsonObject.getString("t"));
        } catch (Exception ex) {
            // Defaults: time "18:0", title "Popular Posts", count 10, duration 6 and search
            // duration 3.
            setTime("18:0");
        }
        try {
            setTitle(jsonObject.getString("title"));
        } catch (Exception ex) {
            setTitle("Popular Posts");
        }
        try {
            setCount(jsonObject.getInt("count"));
        } catch (Exception ex) {
            setCount(10);
        }
        try {
            setDuration(jsonObject.getInt("d"));
        } catch (Exception ex) {
            setDuration(6);
        }
        try {
            setSearchDuration(jsonObject.getInt("search_d"));
        } catch (Exception ex) {
            setSearchDuration(3);
        }
        // Must run after the title is set, because a missing message falls back to the resolved
        // title, whether parsed or default.
        setMessage(jsonObject.optString("message", getTitle()));
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSearchDuration() {
        return searchDuration;
    }

    public void setSearchDuration(int searchDuration) {
        this.searchDuration = searchDuration;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Private, so the message can only come from the constructor.
     */
    private void setMessage(String message) {
        this.message = message;
    }
}
