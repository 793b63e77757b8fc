/*
 * Turns a JSON object of feature switches into flags for login, post activities and push
 * notifications, plus a review rating score. An integer switch counts as on only when it equals 1.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

public class PremiumFeaturesConfig {
    private boolean isPostActivities;
    private String reviewRatingScore;
    public boolean shouldShowLogin;

    public boolean iZootoNotification;

    /**
     * With a null object nothing is set: the flags stay false and reviewRatingScore stays null,
     * not "5". A missing "islogin" reads as 0, so login is off.
     */
    public PremiumFeaturesConfig(Context context,JSONObject jsonObject) {
        if(jsonObject!=null){
            setShouldShowLogin(jsonObject.optInt("islogin")==1);
            setPostActivities(jsonObject.optInt("post_activities_enabled",0)==1);
            // The default "5" applies only when the key is missing from a non-null object.
            setReviewRatingScore(jsonObject.optString("review_rating_score","5"));
            setIzootoNotification(jsonObject.optInt("izooto_enabled",0)==1);
        }
    }

    public void setIzootoNotification(Boolean iZootoNotification) {
        this.iZootoNotification = iZootoNotification;
    }
    public Boolean getIzootoStatus() {
        return iZootoNotification;
    }

    public boolean isPostActivities() {
        return isPostActivities;
    }

    public String getReviewRatingScore() {
        return reviewRatingScore;
    }

    public boolean isShouldShowLogin() {
        return shouldShowLogin;
    }

    public void setPostActivities(boolean postActivities) {
        isPostActivities = postActivities;
    }

    public void setReviewRatingScore(String reviewRatingScore) {
        this.reviewRatingScore = reviewRatingScore;
    }

    public void setShouldShowLogin(boolean shouldShowLogin) {
        this.shouldShowLogin = shouldShowLogin;
    }
}
