/*
 * Reads one brief-ad setting from JSON: "s" equal to 1 enables it, "freq" sets how often it
 * appears, and "b_url" and "type" give the banner URL and ad type.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class BriefAdConfig {
    private boolean isEnable = false;
    private String bannerUrl;
    private String adType;
    private int frequency = 0;

    public BriefAdConfig(JSONObject briefAdConfig) {
        if (briefAdConfig != null) {
            try {
                // The opt getters do not throw, so a present object with missing keys gives
                // disabled, frequency 5 and empty strings, while a null object keeps frequency 0
                // and null strings.
                setEnable(briefAdConfig.optInt("s", 0) == 1);
                setFrequency(briefAdConfig.optInt("freq", 5));
                setBannerUrl(briefAdConfig.optString("b_url", ""));
                setAdType(briefAdConfig.optString("type", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getAdType() {
        return adType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getFrequency() {
        return frequency;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
