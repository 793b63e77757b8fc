/*
 * Reads the personalisation settings from one JSON object: enable flag, minimum category count,
 * title, colours and a sub-category UI switch, with a fallback for each missing value.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class PersonalisationConfig {

    public static final String DEFAULT_TITLE_VALUE = "My Stories";
    public String backgroundColor;
    public String textColor;

    public int getMinCategoryCount() {
        return minCategoryCount;
    }

    public String getTitle() {
        return title;
    }

    private int minCategoryCount;

    private boolean isEnable;

    public boolean isEnable() {
        return isEnable;
    }

    private String title;
    private boolean isUiIsOfSubCategories;

    public boolean isUiIsOfSubCategories() {
        return isUiIsOfSubCategories;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setMinCategoryCount(int minCategoryCount) {
        this.minCategoryCount = minCategoryCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUiIsOfSubCategories(boolean uiIsOfSubCategories) {
        isUiIsOfSubCategories = uiIsOfSubCategories;
    }

    /**
     * The object must be non-null, since optInt is called on it before any try block.
     */
    public PersonalisationConfig(JSONObject PersonalisationConfig, Context context) {
        // min_cat_count is 0 when missing.
        setMinCategoryCount(PersonalisationConfig.optInt("min_cat_count"));
        try {
            // Any exception from Helper.isFlagEnabled disables the feature.
            setEnable(Helper.isFlagEnabled(PersonalisationConfig, "s"));
        }catch (Exception e){
            setEnable(false);
        }
        try {
            // getString throws when t is missing, so the title falls back to DEFAULT_TITLE_VALUE.
            setTitle(PersonalisationConfig.getString("t"));
        }catch (Exception e){
            setTitle(DEFAULT_TITLE_VALUE);
        }

        try {
            backgroundColor = PersonalisationConfig.optString("b_col");
        }catch (Exception e){
            e.printStackTrace();
            backgroundColor = "";
        }

        try {
            // Dark mode forces white text and ignores t_col; otherwise t_col is used as given.
            if(Helper.getInstance().isDarkModeOn(context)){
             textColor = "#FFFFFF";
            } else {
                textColor = PersonalisationConfig.optString("t_col");
            }

        }catch (Exception e){
            e.printStackTrace();
            textColor = Helper.getInstance().isDarkModeOn(context) ? "#FFFFFF" : "";
        }


        // Only an is_ui_sub of 1 turns the sub-category UI on, and a missing key counts as 1.
        setUiIsOfSubCategories(PersonalisationConfig.optInt("is_ui_sub", 1) == 1);

    }
}
