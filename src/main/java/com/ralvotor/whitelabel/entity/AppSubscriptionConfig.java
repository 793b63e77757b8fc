/*
 * Reads subscription pricing and related UI settings from a JSON object in the constructor and
 * exposes them through getters and setters. Monthly and yearly list prices and discounted prices
 * are read as ints, and the pop-up and details sections are each handed to their own config class.
 * A null object only clears status; every other field keeps its Java default, so the dialog and
 * details configs are null in that case.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class AppSubscriptionConfig {

    private boolean status;
    private String inAppId;
    private int monthlyPrice;

    private int monthlyPriceAfterDiscount;
    private int yearlyPrice;
    private int yearlyPriceAfterDiscount;
    private SubscriptionDialogConfig subscriptionDialogConfig;
    private SubscriptionDetailsConfig  subscriptionDetailsConfig;


    public AppSubscriptionConfig(JSONObject jsonObject) {

        if (jsonObject != null) {
            // Status is on only when s equals 1; a missing s gives 0 and therefore off.
            setStatus(jsonObject.optInt("s") == 1);
            setInAppId(jsonObject.optString("in_app_id"));

            // optInt gives 0 for a missing or non-numeric price, so a 0 can mean either unset or
            // free. A numeric price such as 4.99 is truncated to 4.
            setMonthlyPrice(jsonObject.optInt("m_ac_price"));
            setMonthlyPriceAfterDiscount(jsonObject.optInt("m_dis_price"));

            setYearlyPrice(jsonObject.optInt("y_ac_price"));
            setYearlyPriceAfterDiscount(jsonObject.optInt("y_dis_price"));
            // A missing section passes null into the nested constructor, which then decides how to
            // handle it.
            setSubscriptionDialogConfig(new SubscriptionDialogConfig(jsonObject.optJSONObject("subs_pop_up")));
            setSubscriptionDetailsConfig(new SubscriptionDetailsConfig(jsonObject.optJSONObject("details")));

            
        } else {
            setStatus(false);
        }
    }
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getInAppId() {
        return inAppId;
    }

    public void setInAppId(String inAppId) {
        this.inAppId = inAppId;
    }


    public int getYearlyPrice() {
        return yearlyPrice;
    }

    public void setYearlyPrice(int yearlyPrice) {
        this.yearlyPrice = yearlyPrice;
    }

    public int getYearlyPriceAfterDiscount() {
        return yearlyPriceAfterDiscount;
    }

    public void setYearlyPriceAfterDiscount(int yearlyPriceAfterDiscount) {
        this.yearlyPriceAfterDiscount = yearlyPriceAfterDiscount;
    }

    public SubscriptionDialogConfig getSubscriptionDialogConfig() {
        return subscriptionDialogConfig;
    }

    public void setSubscriptionDialogConfig(SubscriptionDialogConfig subscriptionDialogConfig) {
        this.subscriptionDialogConfig = subscriptionDialogConfig;
    }

    public int getMonthlyPrice() {
        return monthlyPrice;
    }

    public void setMonthlyPrice(int monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }

    public int getMonthlyPriceAfterDiscount() {
        return monthlyPriceAfterDiscount;
    }

    public void setMonthlyPriceAfterDiscount(int monthlyPriceAfterDiscount) {
        this.monthlyPriceAfterDiscount = monthlyPriceAfterDiscount;
    }


    public SubscriptionDetailsConfig getSubscriptionDetailsConfig() {
        return subscriptionDetailsConfig;
    }

    public void setSubscriptionDetailsConfig(SubscriptionDetailsConfig subscriptionDetailsConfig) {
        this.subscriptionDetailsConfig = subscriptionDetailsConfig;
    }
}
