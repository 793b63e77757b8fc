/*
 * A package-private banner category subclass that adds no behavior. It forwards the context, the
 * JSON and the given sub-category class name to the superclass.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

class MyFeedCategory extends BannerCategory {

    public MyFeedCategory(Context context,JSONObject jsonObject, String subCategoriesClassName) {
        super(context,jsonObject, subCategoriesClassName);
    }
}
