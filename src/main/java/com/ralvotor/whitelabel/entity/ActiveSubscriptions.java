/*
 * Holds one subscription record read from a JSON object: every field is pulled once in the
 * constructor and then exposed through plain getters and setters. A null object yields empty
 * strings and false flags rather than nulls, so callers can read fields without null checks.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class ActiveSubscriptions {
    private String titleId;
    private String startDate;
    private String endDate;
    private String subscriptionId;
    private String currency;
    private boolean isFree;
    private boolean isRecurring;

    /**
     * optString returns an empty string for a missing key, so absent fields end up as "", the same
     * as in the null branch.
     */
    public ActiveSubscriptions(JSONObject jsonObject) {
        if (jsonObject != null) {
            setTitleId(jsonObject.optString("title_id"));
            setStartDate(jsonObject.optString("start_date"));
            setEndDate(jsonObject.optString("end_date"));
            setSubscriptionId(jsonObject.optString("subscription_id"));
            setCurrency(jsonObject.optString("currency"));
            // is_free counts as free only when its text is "1" (case ignored): a numeric or string
            // 1 gives true, while "true" or 0 gives false.
            setFree(jsonObject.optString("is_free").equalsIgnoreCase("1"));
            // Recurring only when subsc_type reads "recurring" in any letter case; any other or
            // missing type leaves it false.
            setRecurring(jsonObject.optString("subsc_type").equalsIgnoreCase("recurring"));

        } else {
            setTitleId("");
            setStartDate("");
            setEndDate("");
            setSubscriptionId("");
            setCurrency("");
            setFree(false);
            setRecurring(false);
        }

    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isRecurring() {
        return isRecurring;
    }

    public void setRecurring(boolean recurring) {
        isRecurring = recurring;
    }
}
