/*
 * Extends BannerCategory with a category id and a post count, both kept as strings from the
 * "value" sub-object.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class ZoomInCarousalCategory extends BannerCategory {
    public String categoryId;
    public String postCount;

    public ZoomInCarousalCategory(Context mContext, JSONObject jsonObject, String screenTitle) {
        super(mContext, jsonObject, screenTitle);
        // A missing "value" makes the chained call throw; the catch logs it and leaves both fields
        // null. A numeric post_count such as 10 is stored as "10".
        try {
            categoryId = jsonObject.optJSONObject("value").optString("category_id");
            postCount = jsonObject.optJSONObject("value").optString("post_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
