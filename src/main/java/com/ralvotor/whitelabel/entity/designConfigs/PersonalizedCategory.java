/*
 * Extends BannerCategory with a type code and a prefix and suffix string read from the section
 * JSON; these fall back to 0 or an empty string when absent.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class PersonalizedCategory extends BannerCategory {
    public int type = 0;
    public int isShown = 0;
    public boolean isProcessed = false;
    public String sectionPrefix = "";
    public String sectionSuffix = "";

    public PersonalizedCategory(Context context, JSONObject sectionObject, String designType) {
        // The base class reads its own fields first, and the extra fields below are read
        // afterwards from the same object.
        super(context, sectionObject, designType);
        try {
            type = sectionObject.getInt("t");
        } catch (Exception e) {
            type = 0;
        }

        try {
            sectionPrefix = sectionObject.getString("s_prefix");
        } catch (Exception e) {
            sectionPrefix = "";
        }
        try {
            sectionSuffix = sectionObject.getString("s_suffix");
        } catch (Exception e) {
            sectionSuffix = "";
        }
    }
}
