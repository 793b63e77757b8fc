/*
 * A Category tagged with type and designType "nativeads" that can carry a JSON object; the context
 * argument is not stored.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

public class NativeAdsCategory extends Category{
    public String type = "nativeads";
    public String designType = "nativeads";
    public JSONObject jsonObject;

    public NativeAdsCategory(Context context) {
    }

    public NativeAdsCategory(Context context, JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
