/*
 * Turns a JSON match feed into a list of matches with per-innings scores, and carries the result
 * across Android parcels. The JSON constructor reads the live, scheduled and completed arrays of
 * the data object in that order. For each match object, parseMatches builds one child CricketData
 * and appends it to this instance's matches list. The four innings lists belong to the outer
 * instance and grow by one InningScore per parsed match, so index i of each list lines up with
 * index i of matches. Parcel reading and writing walk the fields in one fixed order that both
 * sides must keep.
 */
package com.ralvotor.whitelabel.Cricket;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CricketData implements Parcelable {

    /**
     * Filled from the JSON "id" key. optString gives "" for a missing key, so parsed string fields
     * are not null, while instances from the empty constructor leave them null.
     */
    public String matchId;
    public String series;
    /**
     * Read with optInt, so a missing or non-numeric date becomes 0.
     */
    public int date;
    public String venue;
    public String format;
    public String match;
    public String status;
    public String statusDesc;
    /**
     * Holds the raw "inning" string. parseMatches handles "1" and "2" specially and treats any
     * other value, including "", as having no innings scores.
     */
    public String inning;
    public String team1;
    public String team2;
    public String team1Nick;
    public String team2Nick;
    public String displayStatus;
    /**
     * Raw lists of InningScore. On the outer instance they hold one entry per parsed match, and
     * each child match is handed these same list objects rather than a list of its own.
     */
    public ArrayList team1Innings1 = new ArrayList();
    public ArrayList team1Innings2 = new ArrayList();
    public ArrayList team2Innings1 = new ArrayList();
    public ArrayList team2Innings2 = new ArrayList();
    /**
     * Child CricketData objects, one per non-null match object, in live, scheduled and completed
     * order. Children built by parseMatches leave their own list empty.
     */
    public ArrayList matches = new ArrayList();

    /**
     * Rebuilds an instance through the Parcel constructor, which must read the fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<CricketData> CREATOR = new Parcelable.Creator<CricketData>() {
        @Override
        public CricketData createFromParcel(Parcel in) {
            return new CricketData(in);
        }

        @Override
        public CricketData[] newArray(int size) {
            return new CricketData[size];
        }
    };

    /**
     * For each JSON object in the array, appends one child match and one entry to each innings
     * list. Each branch below adds exactly one item to all four lists, which keeps their indexes
     * aligned with matches; a new branch must do the same. An element that is not an object makes
     * getJSONObject throw, which ends only this array, keeps the matches parsed so far, and lets
     * the constructor go on to the next array.
     */
    private void parseMatches(JSONArray mainArray) {
        if (mainArray != null) {
            try {
                for (int i = 0; i < mainArray.length(); i++) {
                    JSONObject mainObject = mainArray.getJSONObject(i);
                    if (mainObject != null) {
                        CricketData ad = new CricketData();

                        ad.setMatchId(mainObject.optString("id"));
                        ad.setSeries(mainObject.optString("series"));
                        ad.setDate(mainObject.optInt("date"));
                        ad.setVenue(mainObject.optString("venue"));
                        ad.setFormat(mainObject.optString("format"));
                        ad.setMatch(mainObject.optString("match"));
                        ad.setStatus(mainObject.optString("status"));
                        ad.setStatusDesc(mainObject.optString("status_desc"));
                        ad.setInning(mainObject.optString("inning"));
                        ad.setTeam1(mainObject.optString("team1"));
                        ad.setTeam2(mainObject.optString("team2"));
                        ad.setTeam1Nick(mainObject.optString("team1_nick"));
                        ad.setTeam2Nick(mainObject.optString("team2_nick"));
                        ad.setDisplayStatus(mainObject.optString("display_status"));


                        // Inning "1" has only first-innings scores. A missing team1_1 or team2_1
                        // key gives null from optJSONObject, which InningScore turns into a zeroed
                        // score, and the second-innings slots get blank scores so every list still
                        // gains one entry.
                        if(mainObject.optString("inning").equals("1")){

                            InningScore ts1 = null, t2s1 = null, t1s2 = new InningScore(), t2s2 = new InningScore();

                            ts1 = new InningScore(mainObject.optJSONObject("team1_1"));
                            t2s1 = new InningScore(mainObject.optJSONObject("team2_1"));

                            team1Innings1.add(ts1);
                            team2Innings1.add(t2s1);
                            team1Innings2.add(t1s2);
                            team2Innings2.add(t2s2);
                        }
                        else if(mainObject.optString("inning").equals("2")){
                            // Inning "2" reads all four score objects. A missing one becomes runs
                            // 0, wickets 0, balls 0 and null overs.
                            InningScore ts1 = null, t2s1 = null, t1s2 = null, t2s2 = null;

                            ts1 = new InningScore(mainObject.optJSONObject("team1_1"));
                            t2s1 = new InningScore(mainObject.optJSONObject("team2_1"));
                            t1s2 = new InningScore(mainObject.optJSONObject("team1_2"));
                            t2s2 = new InningScore(mainObject.optJSONObject("team2_2"));

                            team1Innings1.add(ts1);
                            team2Innings1.add(t2s1);
                            team1Innings2.add(t1s2);
                            team2Innings2.add(t2s2);

                        }
                        else {
                            // Any other inning value puts one blank InningScore instance into all
                            // four lists, so a change made through one list shows in the other
                            // three for this match.
                            InningScore is1 = new InningScore();

                            team1Innings1.add(is1);
                            team2Innings1.add(is1);
                            team1Innings2.add(is1);
                            team2Innings2.add(is1);
                        }
                        // These pass the outer lists themselves, so after three parsed matches
                        // every child sees lists of size three, not just its own entry.
                        ad.setTeam1Innings1(team1Innings1);
                        ad.setTeam2Innings1(team2Innings1);
                        ad.setTeam1Innings2(team1Innings2);
                        ad.setTeam2Innings2(team2Innings2);

                        matches.add(ad);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads exactly as writeToParcel writes: thirteen strings with the int date third, then four
     * innings lists, then matches. readTypedList fills the empty lists made by the field
     * initialisers, which run before this body.
     */
    protected CricketData(Parcel in) {
        matchId = in.readString();
        series = in.readString();
        date = in.readInt();
        venue = in.readString();
        format = in.readString();
        match = in.readString();
        status = in.readString();
        statusDesc = in.readString();
        inning = in.readString();
        team1 = in.readString();
        team2 = in.readString();
        team1Nick = in.readString();
        team2Nick = in.readString();
        displayStatus = in.readString();
        in.readTypedList(team1Innings1, InningScore.CREATOR);
        in.readTypedList(team2Innings1, InningScore.CREATOR);
        in.readTypedList(team1Innings2, InningScore.CREATOR);
        in.readTypedList(team2Innings2, InningScore.CREATOR);
        // Each child match is read recursively through the same CREATOR.
        matches = in.createTypedArrayList(CricketData.CREATOR);
    }

    /**
     * Leaves every field at its default: null strings, date 0 and empty lists.
     */
    public CricketData(){ }

    /**
     * Builds the outer holder, whose own match fields stay unset while matches collects the
     * children of all three arrays. A null jsonObject or a missing data object leaves an empty
     * instance, and a missing array is skipped.
     */
    public CricketData (Context context, JSONObject jsonObject){
        if(jsonObject !=null){
            try{

                JSONObject jo = jsonObject.optJSONObject("data");
                if(jo!=null){
                    JSONArray ja = jo.optJSONArray("live");
                    if (ja != null) {
                        parseMatches(ja);
                    }
                    ja = jo.optJSONArray("scheduled");
                    if (ja != null) {
                        parseMatches(ja);
                    }
                    ja = jo.optJSONArray("completed");
                    if (ja != null) {
                        parseMatches(ja);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void setInning(String inning) { this.inning = inning; }
    public void setMatchId(String id) { this.matchId = id; }
    public void setSeries(String series) { this.series = series; }
    public void setDate(int date) { this.date = date; }
    public void setVenue(String venue) { this.venue = venue; }
    public void setFormat(String format) {
        this.format = format;
    }
    public void setMatch(String match) {
        this.match = match;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setDisplayStatus(String status) {
        this.displayStatus = status;
    }
    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
    public void setTeam1(String team1) {
        this.team1 = team1;
    }
    public void setTeam2(String team2) {
        this.team2 = team2;
    }
    public void setTeam1Nick(String team1Nick) {this.team1Nick = team1Nick; }
    public void setTeam2Nick(String team2Nick) {this.team2Nick = team2Nick; }
    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list show here.
     */
    public void setTeam1Innings1(ArrayList ts1) {this.team1Innings1 = ts1;}
    public void setTeam1Innings2(ArrayList ts2) {this.team1Innings2 = ts2;}
    public void setTeam2Innings1(ArrayList us1) {this.team2Innings1 = us1;}
    public void setTeam2Innings2(ArrayList us2) {this.team2Innings2 = us2;}


    public String getMatchId() { return matchId; }
    public String getSeries() { return series; }
    public int getDate() { return date; }
    public String getInning() { return inning; }
    public String getFormat() {
        return format;
    }
    public String getMatch() { return match; }
    public String getStatus() {
        return status;
    }
    public String getDisplayStatus() {
        return displayStatus;
    }
    public String getTeam1() {
        return team1;
    }
    public String getTeam2() { return team2; }
    public String getTeam1Nick() { return team1Nick; }
    public String getTeam2Nick() { return team2Nick; }
    /**
     * Returns the stored list, not a copy. For a parsed child this is the outer instance's list,
     * which covers every match.
     */
    public ArrayList getTeam1Innings1() {return team1Innings1;}
    public ArrayList getTeam2Innings1() {return team2Innings1;}
    public ArrayList getTeam1Innings2() {return team1Innings2;}
    public ArrayList getTeam2Innings2() {return team2Innings2;}

    @Override
    public int describeContents() {
        // 0 marks that no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Any change here must be mirrored in the Parcel constructor, since fields carry no names in
     * the parcel. Children share the outer innings lists, so writing matches writes those full
     * lists again once per child.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeString(series);
        dest.writeInt(date);
        dest.writeString(venue);
        dest.writeString(format);
        dest.writeString(match);
        dest.writeString(status);
        dest.writeString(statusDesc);
        dest.writeString(inning);
        dest.writeString(team1);
        dest.writeString(team2);
        dest.writeString(team1Nick);
        dest.writeString(team2Nick);
        dest.writeString(displayStatus);
        dest.writeTypedList(team1Innings1);
        dest.writeTypedList(team2Innings1);
        dest.writeTypedList(team1Innings2);
        dest.writeTypedList(team2Innings2);
        dest.writeTypedList(matches);
    }
}
