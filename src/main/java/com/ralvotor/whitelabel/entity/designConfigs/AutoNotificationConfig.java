/*
 * Reads an auto-notification switch, a sync time string and a score percentage string from JSON.
 * The constructor is package-private and the two string setters are private, so only the enable
 * flag can change after construction.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class AutoNotificationConfig {

    private boolean isEnable;
    private String scorePercentage;
    private String syncTime;

    /**
     * jsonObject must be non-null: the sync time and score reads below sit outside the try and
     * call optString on it directly. Missing keys give empty strings.
     */
    AutoNotificationConfig(JSONObject jsonObject) {
        // Helper.isFlagEnabled decides the flag, and any exception it throws leaves notifications
        // disabled.
        try {
            setEnable(Helper.isFlagEnabled(jsonObject,"s"));
        } catch (Exception e) {
            setEnable(false);
        }

//        Sync notification time
        setSyncTime(jsonObject.optString("sync_time"));

//        Score percentage
        setScorePercentage(jsonObject.optString("s_p"));

    }

    private void setScorePercentage(String scorePercentage) {
        this.scorePercentage = scorePercentage;
    }

    private void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getScorePercentage() {
        return scorePercentage;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
