/*
 * Holds a user's point balances, namely total, expired, lifetime and redeemed, copied from four
 * integer keys of a JSON object. Missing keys read as 0 through optInt, and a null object leaves
 * all four at 0. No value is derived from another, so each getter returns what was parsed or last
 * set.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class Credits {

    private int totalPoints;

    private int expiredPoints;

    private int lifeTimePoints;

    private int totalRedeemPoints;

    public int getExpiredPoints() {
        return this.expiredPoints;
    }

    public void setExpiredPoints(int expiredPoints) {
        this.expiredPoints = expiredPoints;
    }

    public int getTotalPoints() {
        return this.totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getLifeTimePoints() {
        return this.lifeTimePoints;
    }


    public void setLifeTimePoints(int lifeTimePoints) {
        this.lifeTimePoints = lifeTimePoints;
    }

    public int getTotalRedeemPoints() {
        return this.totalRedeemPoints;
    }

    public void setTotalRedeemPoints(int totalRedeemPoints) {
        this.totalRedeemPoints = totalRedeemPoints;
    }


    public Credits(JSONObject jsonObject) {
        if (jsonObject != null) {
            setTotalPoints(jsonObject.optInt("total_points"));
            setExpiredPoints(jsonObject.optInt("expired_points"));
            setLifeTimePoints(jsonObject.optInt("life_time_points"));
            setTotalRedeemPoints(jsonObject.optInt("total_redeem_points"));
        }
    }

}
