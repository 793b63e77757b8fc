/*
 * Reads the multiple-sites picker settings: enable flag, heading title, projects array and two
 * colors. Every read uses an opt method, so missing keys give false, "" or null instead of
 * throwing. The catch blocks only run when jsonObject itself is null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleSitesConfig {

    public boolean isMultipleSitesEnabled;
    public String titleMultipleSites = "Choose";
    public JSONArray projectsMultipleSitesJsonArray;
    public String backgroundColor;
    public String textColor;

    public MultipleSitesConfig(JSONObject jsonObject) {

        try {
            isMultipleSitesEnabled = jsonObject.optBoolean("s");
        } catch (Exception e) {
            isMultipleSitesEnabled = false;
        }
        try {
            // A present object without "h_title" overwrites the "Choose" initializer with "", so
            // "Choose" survives only for a null object.
            titleMultipleSites = jsonObject.optString("h_title");
        } catch (Exception e) {
            titleMultipleSites = "Choose";
        }
        try {
            // The projects array is kept as raw JSON, and it is null when missing or when the
            // object is null.
            projectsMultipleSitesJsonArray = jsonObject.optJSONArray("projects");
        } catch (Exception e) {
        }
        try {
            backgroundColor  = jsonObject.optString("b_col");
        } catch (Exception e) {
            e.printStackTrace();
            backgroundColor = "";
        }
        try {
            textColor = jsonObject.optString("t_col");
        } catch (Exception e) {
            e.printStackTrace();
            textColor = "";
        }
    }


}
