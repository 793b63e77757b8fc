/*
 * Holds a story's player settings read from JSON: the story, shorts and web-series types and a
 * player key, each falling back to an empty string.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class StoryViewPlayer {
    public String type,key;
    public String shortsType;
    public String webSeriesType;
    /**
     * If item is null, each call on it throws a NullPointerException that is caught, so all four
     * fields end up as "".
     */
    public StoryViewPlayer(JSONObject item) {
         try {
            type = item.getString("story_type");
        } catch (Exception e) {
            type = "";
        }
         try {
            shortsType = item.optString("shorts_type", "");
        } catch (Exception e) {
            shortsType = "";
        }   try {
            webSeriesType = item.optString("web_series_type", "");
        } catch (Exception e) {
            webSeriesType = "";
        }
        try {
            key = item.getString("jw_p_key");
        } catch (Exception e) {
            key = "";
        }
    }
}
