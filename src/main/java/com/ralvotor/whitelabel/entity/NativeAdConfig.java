/*
 * Holds native ad settings read from a config object, or a fixed enabled setup for a known ad unit
 * id. The JSON constructor first sets defaults: an empty unit id, count 5 and ads disabled. It
 * turns ads on only when "s" is 1 and reads the remaining keys only in that case.
 */
package com.ralvotor.whitelabel.entity;

import logging.AppLog;

import org.json.JSONObject;

public class NativeAdConfig {
    private String nativeAdUnitID;
    private int nativeAdsCount;
    /**
     * Boxed and defaulting to false, so a disabled config reports false rather than null.
     */
    private Boolean nativeAdsEnabled = false;

    private String type, bannerUrl, openLink, openAppPackage, adType;

    private int width, height;

    public String getAdType() {
        return adType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getNativeAdUnitID() {
        return nativeAdUnitID;
    }

    public int getNativeAdsCount() {
        return nativeAdsCount;
    }

    public Boolean getNativeAdsEnabled() {
        return nativeAdsEnabled;
    }

    public String getOpenAppPackage() {
        return openAppPackage;
    }

    public String getOpenLink() {
        return openLink;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNativeAdUnitID(String nativeAdUnitID) {
        this.nativeAdUnitID = nativeAdUnitID;
    }

    public void setNativeAdsCount(int nativeAdsCount) {
        this.nativeAdsCount = nativeAdsCount;
    }

    public void setNativeAdsEnabled(Boolean nativeAdsEnabled) {
        this.nativeAdsEnabled = nativeAdsEnabled;
    }

    public void setOpenAppPackage(String openAppPackage) {
        this.openAppPackage = openAppPackage;
    }

    public void setOpenLink(String openLink) {
        this.openLink = openLink;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public NativeAdConfig(JSONObject nativeAdConfigObject){
        nativeAdUnitID = "";
        // Set before the null check, so even a null or disabled config reports count 5 and an
        // empty unit id.
        nativeAdsCount = 5;
        if (nativeAdConfigObject != null) {
            // Logs the "count" value, 0 when absent, before any field is set.
            AppLog.debug("NativeAdConfig","jsonObject: "+nativeAdConfigObject.optInt("count"));
            if (nativeAdConfigObject.optInt("s") == 1) {
                try {
                    setNativeAdsEnabled(true);
                } catch (Exception e) {
                    setNativeAdsEnabled(false);
                }
            } else {
                setNativeAdsEnabled(false);
            }
            // When disabled, type, links and ad type stay null, and width and height stay 0.
            if (getNativeAdsEnabled()) {
                setNativeAdUnitID(nativeAdConfigObject.optString("adunit"));
                // A missing "count" keeps 5, and each string key below becomes "" when absent.
                setNativeAdsCount(nativeAdConfigObject.optInt("count", 5));
                setType(nativeAdConfigObject.optString("type", ""));
                setBannerUrl(nativeAdConfigObject.optString("b_url", ""));
                setOpenLink(nativeAdConfigObject.optString("link", ""));
                setOpenAppPackage(nativeAdConfigObject.optString("link_package", ""));
                setAdType(nativeAdConfigObject.optString("ad_type", ""));
                try {
                    // optInt returns the fallback when "h" is missing or cannot be read as a
                    // number, so {"s":1} alone gives height 250 and width 300.
                    setHeight(nativeAdConfigObject.optInt("h", Integer.parseInt("250")));
                } catch (Exception e) {
                    e.printStackTrace();
                    setHeight(Integer.parseInt("250"));
                }
                try {
                    setWidth(nativeAdConfigObject.optInt("w", Integer.parseInt("300")));
                } catch (Exception e) {
                    e.printStackTrace();
                    setWidth(Integer.parseInt("300"));
                }
            }
        }
    }

    /**
     * Builds an enabled config for the given unit id with count 5. Every other field keeps its
     * default: null for strings and 0 for sizes.
     */
    public NativeAdConfig(String adUnitId) {
        nativeAdUnitID = adUnitId;
        nativeAdsCount = 5;
        nativeAdsEnabled = true;
    }

}
