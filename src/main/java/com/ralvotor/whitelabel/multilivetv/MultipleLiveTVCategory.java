package com.ralvotor.whitelabel.multilivetv;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;

import org.json.JSONObject;

/**
 * A home section ("multi_tv") listing several live TV channels under one header; it loads no
 * posts. The header style is looked up by name in the config's resources, as for other sections.
 */
public class MultipleLiveTVCategory extends Category {

    private String sectionHeaderName;
    public HeaderConfig headerConfig;

    public MultipleLiveTVCategory(Context context, JSONObject item, JSONObject resources) {
        try {
            sectionHeaderName = item.optJSONObject("value").optString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String header = item.optJSONObject("design").optString("header");
            headerConfig = new HeaderConfig(context, resources, resources.optJSONObject("header").optJSONObject(header));
        } catch (Exception e) {
            headerConfig = null;
        }
    }

    public String getSectionHeaderName() {
        return sectionHeaderName;
    }
}
