/*
 * A BannerCategory built from a horoscope home section, plus a setter that keeps a JSON string in
 * a private field.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class HoroscopeCategory extends BannerCategory {

    private String json;


    public HoroscopeCategory(Context context, JSONObject section, String sectionType) {
        super(context, section, sectionType);
    }


    public void setChangedJsonData(String json){


        this.json = json;

    }


}
