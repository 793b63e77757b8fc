/*
 * Reads a live TV enable flag, a url and a type from JSON. Each read sits in its own try block so
 * one failure falls back independently: false for the flag, "" for the strings.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class LiveTvConfig {

    public boolean isLiveTvEnabled;
    public String liveTvYoutubeUrl;
    public String type;

    public LiveTvConfig(JSONObject jsonObject){


        try {
            isLiveTvEnabled = Helper.isFlagEnabled(jsonObject,"s");
        } catch (Exception e) {
            isLiveTvEnabled = false;
        }

        try {
            // A missing key or a null jsonObject makes getString throw, so the url becomes ""
            // instead of null.
            liveTvYoutubeUrl = jsonObject.getString("url");
        } catch (Exception e) {
           liveTvYoutubeUrl = "";
        }

        try {
            type = jsonObject.getString("type");
        } catch (Exception e) {
            type = "";
        }

    }

}
