/*
 * Extends BannerCategory with a page URL and two flags read from the "value" sub-object. When
 * "value" is absent, the URL is empty and both flags are false; afterwards only the scroll flag
 * can be changed, through its setter.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class WebviewCategory extends BannerCategory {
    public String webViewUrl;
    private boolean isScrollable;
    private boolean isWebCardShouldRefreshType;

    public boolean isScrollable() {
        return isScrollable;
    }

    public boolean isWebCardShouldRefreshType() {
        return isWebCardShouldRefreshType;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    public WebviewCategory(Context context, JSONObject jsonObject, String screenTitle) {
        super(context, jsonObject, screenTitle);
        isScrollable = false;
        webViewUrl = "";
        // Both flags are true only for the integer 1, and default to 0 (false) when their keys are
        // missing.
        if (jsonObject.optJSONObject("value") != null) {
            webViewUrl = jsonObject.optJSONObject("value").optString("url");
            isWebCardShouldRefreshType = jsonObject.optJSONObject("value").optInt("is_web_refresh", 0) == 1;
            isScrollable = jsonObject.optJSONObject("value").optInt("is_scrollable",0) == 1;

        }
    }
}
