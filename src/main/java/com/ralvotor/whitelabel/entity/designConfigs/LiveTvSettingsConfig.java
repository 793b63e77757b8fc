/*
 * Reads live TV settings: enable flag, stream url, type, player type and player key. Each value is
 * read in its own try block, so one missing or bad entry resets only that field, to false for the
 * flag and "" for the strings, leaving the rest as parsed.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class LiveTvSettingsConfig {

    public boolean isLiveTvEnabled;
    public String liveTvUrl;
    public String type;
    public String playerType;
    public String JwPlayerKey;

    public LiveTvSettingsConfig(JSONObject jsonObject){


        try {
            isLiveTvEnabled = Helper.isFlagEnabled(jsonObject,"s");
        } catch (Exception e) {
            isLiveTvEnabled = false;
        }

        try {
            liveTvUrl = jsonObject.getString("url");
        } catch (Exception e) {
           liveTvUrl = "";
        }

        try {
            type = jsonObject.getString("type");
        } catch (Exception e) {
            type = "";
        }

        try {
            // "p_type" and "jw_p_key" are optional. Without them the player fields are "", never
            // null, so callers can compare them without null checks.
            playerType = jsonObject.getString("p_type");
        } catch (Exception e) {
            playerType = "";
        }

        try {
            JwPlayerKey = jsonObject.getString("jw_p_key");
        } catch (Exception e) {
            JwPlayerKey = "";
        }

    }

}
