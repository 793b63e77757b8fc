/*
 * A banner category that also takes a stream address from the "url" entry of the nested "value"
 * object, after the superclass has processed the same JSON.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTvCategory extends BannerCategory {

    public String tvUrl;

    public LiveTvCategory(Context context, JSONObject jsonObject) {
        super(context,jsonObject, LiveTvCategory.class.getName());
        try {
            // If "value" or "url" is missing, the JSONException is swallowed and tvUrl stays null.
            JSONObject valueObj = jsonObject.getJSONObject("value");
            tvUrl = valueObj.getString("url");
        } catch (JSONException e) {
        }
    }
}
