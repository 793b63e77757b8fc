/*
 * Extends BannerCategory with three colours read from the "design" sub-object, plus a city value
 * that the constructor does not fill and that is only set through its setter.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class WeatherCategory extends BannerCategory {

    public String cardBgColor;
    private String fc;
    private String city_fc;
    private String cityValue;

    public WeatherCategory(Context context, JSONObject jsonObject, String screenTitle) {
        super(context, jsonObject, screenTitle);
        // The constructor expects a "design" object: optJSONObject returns null when it is
        // missing, and the chained optString call would then throw.
        cardBgColor = jsonObject.optJSONObject("design").optString("card_bg");
        fc = jsonObject.optJSONObject("design").optString("fc");
        city_fc = jsonObject.optJSONObject("design").optString("city_fc");
    }

    public String getCityValue() {
        return cityValue;
    }

    public void setCityValue(String cityValue) {
        this.cityValue = cityValue;
    }
}
