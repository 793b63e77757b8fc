/*
 * Reads an alert ad slot's enable flag, ad unit id and size from a JSON object into fields exposed
 * through getters and setters.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AlertAdsConfig {

    private String adUnit;
    private String height;
    private String width;

    private boolean isEnable;

    public AlertAdsConfig(Context mCntx, JSONObject jsonObject) {

        if(jsonObject != null){
            // True only for an "s" value of exactly 1, because a missing key reads as 0.
            setEnable(jsonObject.optInt("s") == 1);
            setAdUnit(jsonObject.optString("adunit"));
            // Parsed as "width,height": "300,250" gives width "300" and height "250", while a lone
            // width such as "320" leaves height at the "250" fallback. A missing size leaves both
            // values null.
            String size = jsonObject.optString("size");

            if(Helper.isNonEmpty(size)) {
                List<String> sizeList = Arrays.asList(size.split(","));

                try {
                    setHeight(sizeList.get(1));
                } catch (Exception e) {
                    setHeight("250");
                }

                try {
                    setWidth(sizeList.get(0));
                } catch (Exception e) {
                    setWidth("300");
                }
            }

        }else{
            // With no JSON, adUnit, height and width remain null.
            setEnable(false);
        }



    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
