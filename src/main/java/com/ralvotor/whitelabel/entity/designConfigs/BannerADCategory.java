/*
 * Subclass of BannerCategory that adds nothing; it passes the context, the banner JSON and the css
 * string straight to the parent constructor.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class BannerADCategory extends BannerCategory {
    public BannerADCategory(Context mCntx, JSONObject bannerJsonObj, String css) {
        super(mCntx, bannerJsonObj, css);
    }
}
