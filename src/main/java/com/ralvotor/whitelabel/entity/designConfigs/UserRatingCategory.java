/*
 * Builds a banner-style category entirely through BannerCategory's constructor, adding no fields
 * or behaviour of its own.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class UserRatingCategory extends BannerCategory {

    public UserRatingCategory(Context mContext, JSONObject jsonObject, String screenTitle) {
        super(mContext, jsonObject, screenTitle);

    }
}
