/*
 * Parses a subscription screen's settings: a status flag, banner image URL, three heading texts
 * and a list of feature items built from the "items" array. The item list is produced by
 * parseSubscriptionFeaturesList during construction.
 */
package com.ralvotor.whitelabel.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionDetailsConfig {

    private String bannerImageUrl;
    private String featureHeadingText;
    private String freePlanHeadingText;
    private String paidPlanHeadingText;
    private ArrayList<FeatureSubscriptionItem> subscriptionFeaturesList;

    public ArrayList<FeatureSubscriptionItem> getSubscriptionFeaturesList() {
        return subscriptionFeaturesList;
    }

    private boolean status;
    /**
     * With a null object only status is set to false, so getSubscriptionFeaturesList then returns
     * null instead of an empty list, and the strings stay null.
     */
    public SubscriptionDetailsConfig(JSONObject jsonObject) {
       if(jsonObject!=null){
           // Only the integer 1 turns the screen on; a missing "s" reads as 0.
           this.setStatus(jsonObject.optInt("s")==1);
           this.setBannerImageUrl(jsonObject.optString("img_url"));
           this.setFeatureHeadingText(jsonObject.optString("f_title"));
           this.setFreePlanHeadingText(jsonObject.optString("free_title"));
           this.setPaidPlanHeadingText(jsonObject.optString("paid_title"));
           this.setSubscriptionFeaturesList(this.parseSubscriptionFeaturesList(jsonObject.optJSONArray("items")));
       }else {
           this.setStatus(false);
       }
    }

    /**
     * Returns an empty list for a null or empty array; otherwise builds one item per element in
     * array order, so three objects give a three-item list.
     */
    private ArrayList<FeatureSubscriptionItem> parseSubscriptionFeaturesList(JSONArray jsonArray){
        ArrayList<FeatureSubscriptionItem> featureSubscriptionItemArrayList =  new ArrayList<>();
        if(jsonArray!=null && jsonArray.length()>0){
            for (int i=0;i<jsonArray.length();i++){
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed on to FeatureSubscriptionItem, so the list keeps one entry per element.
                featureSubscriptionItemArrayList.add(new FeatureSubscriptionItem(jsonArray.optJSONObject(i)));
            }
        }
        return featureSubscriptionItemArrayList;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getFeatureHeadingText() {
        return featureHeadingText;
    }

    public String getFreePlanHeadingText() {
        return freePlanHeadingText;
    }

    public String getPaidPlanHeadingText() {
        return paidPlanHeadingText;
    }

    public boolean isStatus() {
        return status;
    }


    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public void setFeatureHeadingText(String featureHeadingText) {
        this.featureHeadingText = featureHeadingText;
    }

    public void setFreePlanHeadingText(String freePlanHeadingText) {
        this.freePlanHeadingText = freePlanHeadingText;
    }

    public void setPaidPlanHeadingText(String paidPlanHeadingText) {
        this.paidPlanHeadingText = paidPlanHeadingText;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSubscriptionFeaturesList(ArrayList<FeatureSubscriptionItem> subscriptionFeaturesList) {
        this.subscriptionFeaturesList = subscriptionFeaturesList;
    }
}
