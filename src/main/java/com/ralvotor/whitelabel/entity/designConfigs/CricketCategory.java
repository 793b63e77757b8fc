/*
 * Adds nothing to BannerCategory; the constructor hands context, banner JSON and tabletSize
 * straight to it.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class CricketCategory extends BannerCategory {
    public CricketCategory(Context context, JSONObject banner, String tabletSize){
        super(context, banner, tabletSize);
    }
}
