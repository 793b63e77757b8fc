/*
 * Holds one team's score for a single innings, built from a JSON score object or rebuilt from a
 * parcel. The JSON constructor fills runs, wickets, overs and balls with org.json's opt readers,
 * and writeToParcel and the Parcel constructor move the same four fields in one shared order.
 */
package com.ralvotor.whitelabel.Cricket;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class InningScore implements Parcelable {

    /**
     * Zero when built by the empty constructor, from a null object or from a missing key, since
     * optInt falls back to 0.
     */
    public int runs;
    public int wickets;
    public int balls;
    /**
     * Kept as text, so a value such as "12.3" keeps its ball part. It is null until set and ""
     * when the key is missing.
     */
    public String overs;

    public static final Parcelable.Creator<InningScore> CREATOR = new Parcelable.Creator<InningScore>() {
        @Override
        public InningScore createFromParcel(Parcel in) {
            return new InningScore(in);
        }

        @Override
        public InningScore[] newArray(int size) {
            return new InningScore[size];
        }
    };

    /**
     * The order runs, wickets, balls, overs must match writeToParcel.
     */
    protected InningScore(Parcel in) {
        runs = in.readInt();
        wickets = in.readInt();
        balls = in.readInt();
        overs = in.readString();
    }

    public InningScore () { }

    /**
     * A null scoreObj leaves runs, wickets and balls at 0 and overs null, which is how CricketData
     * fills innings slots that have no score object.
     */
    public InningScore( JSONObject scoreObj){
        if(scoreObj != null){
            try{
                setRuns(scoreObj.optInt("runs"));
                setWickets(scoreObj.optInt("wickets"));
                setOvers(scoreObj.optString("overs"));
                setBalls(scoreObj.optInt("balls"));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public void setRuns(int runs) { this.runs = runs; }
    public void setOvers(String overs) {
        this.overs = overs;
    }
    public void setWickets(int wickets) {
        this.wickets = wickets;
    }
    public void setBalls(int balls) {this.balls = balls; }


    public String getOvers() {
        return overs;
    }
    public int getRuns() {
        return runs;
    }
    public int getWickets() {
        return wickets;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runs);
        dest.writeInt(wickets);
        dest.writeInt(balls);
        dest.writeString(overs);
    }
}
