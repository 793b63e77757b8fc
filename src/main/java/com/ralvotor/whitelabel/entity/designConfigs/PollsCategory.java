/*
 * A polls subtype of BannerCategory that adds no behaviour and passes every constructor argument
 * straight to the parent.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class PollsCategory extends BannerCategory {

    public PollsCategory(Context context, JSONObject jsonObject,String contentUrl) {
        super(context, jsonObject,contentUrl);
    }

}
