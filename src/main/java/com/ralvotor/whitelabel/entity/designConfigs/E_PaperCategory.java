/*
 * A BannerCategory that also keeps the "collection_id" from the item's "value" object. When
 * "value" or "collection_id" is missing, collectionId stays "".
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class E_PaperCategory extends BannerCategory {
    public String collectionId = "";

    public E_PaperCategory(Context context, JSONObject item) {
        super(context, item, E_PaperCategory.class.getName());
        try {
            collectionId = item.getJSONObject("value").getString("collection_id");
        } catch (JSONException e) {
        }
    }
}
