/*
 * Reads an ad-enable flag and an ad code from an optional JSON object into a mutable holder, with
 * setters for later changes.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class ImaSdkAdsConfig {

    String adCode;
    boolean isImaAdsEnable;

    public ImaSdkAdsConfig(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            // Only the integer 1 under "s" enables ads; optInt gives 0 for a missing or
            // non-numeric key, so both cases disable them.
            setImaAdsEnable(jsonObject.optInt("s") == 1);
            setAdCode(jsonObject.optString("code"));
        } else {
            // A null object yields disabled ads with an empty code rather than leaving the fields
            // null.
            setImaAdsEnable(false);
            setAdCode("");
        }
    }

    public String getAdCode() {

        return adCode;
    }

    public boolean isImaAdsEnable() {
        return isImaAdsEnable;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setImaAdsEnable(boolean imaAdsEnable) {
        isImaAdsEnable = imaAdsEnable;
    }
}
