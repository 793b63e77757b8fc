/*
 * Pairs a feature title with a free flag read from one JSON object; a null object leaves the title
 * null and the flag false.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class FeatureSubscriptionItem {
    private String featureTitle;
    private boolean isFree;

    public FeatureSubscriptionItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            setFeatureTitle(jsonObject.optString("feature_na"));
            // The feature is free only when "is_free" is 1; a missing key counts as 0.
            setFree(jsonObject.optInt("is_free", 0) == 1);
        }
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
