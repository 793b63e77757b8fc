/*
 * Turns a JSON cricket scorecard into plain objects with public fields. The ScoreCard constructor
 * reads match-level fields and the innings order from the "data" object, then builds four Innings
 * objects. Each Innings fills its Batsman and Bowler lists from JSON arrays. All reads use
 * org.json opt* getters, so a missing key gives a default (0, empty string, false, or NaN for
 * doubles) instead of throwing. The inner classes are non-static, so each Innings, Batsman and
 * Bowler needs an enclosing ScoreCard instance.
 */
package com.ralvotor.whitelabel.Cricket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreCard {

    public String firstBattingTeam,format,displayStatus;
    public int currentInning;
    /**
     * Raw list of innings-order strings, kept in array order; loadInningsOrder appends rather than
     * replaces, so loading twice duplicates entries.
     */
    public ArrayList inningsOrder = new ArrayList();
    /**
     * These stay null when the input or its "data" object is null. Otherwise all four are always
     * created, even for a missing key: a payload without "team1_2" gives a team1Innings2 with zero
     * runs and empty lists, not null.
     */
    public Innings team1Innings1,team2Innings1,team1Innings2,team2Innings2;

    public ScoreCard(JSONObject scoreCard) {
        if (scoreCard != null) {
            try {
                // optJSONObject yields null when "data" is absent or not an object, which skips
                // all parsing.
                JSONObject jsonData = scoreCard.optJSONObject("data");
                if (jsonData != null) {
                    // JSON keys must match the payload exactly, including odd casing such as
                    // "firstBattingteam" and the lowercase "currentinning"; they do not follow the
                    // field names.
                    setFirstBattingTeam(jsonData.optString("firstBattingteam"));
                    setCurrentInning(jsonData.optInt("currentinning"));
                    setFormat(jsonData.optString("format"));
                    setDisplayStatus(jsonData.optString("display_status"));
                    loadInningsOrder(jsonData.optJSONArray("inningsorder"));

                    team1Innings1 = new Innings(jsonData.optJSONObject("team1_1"));
                    team2Innings1 = new Innings(jsonData.optJSONObject("team2_1"));
                    team1Innings2 = new Innings(jsonData.optJSONObject("team1_2"));
                    team2Innings2 = new Innings(jsonData.optJSONObject("team2_2"));
                }
            } catch (Exception ex) {
                // A failure here is only printed, leaving the fields that were set before it in
                // place.
                ex.printStackTrace();
            }
        }
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setFirstBattingTeam(String firstBattingTeam) {
        this.firstBattingTeam = firstBattingTeam;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Appends each array element as a string, in order. A null array leaves the list unchanged. If
     * getString fails on an element, the catch ends the loop but keeps the entries already added.
     */
    public void loadInningsOrder(JSONArray paramArray) {
        if (paramArray != null) {
            try {
                for (int i = 0; i < paramArray.length(); i++) {
                    inningsOrder.add(paramArray.getString(i));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * One team's innings: totals, extras breakdown, and the batting and bowling rows, all filled
     * by the constructor.
     */
    public class Innings {

        /**
         * Each total is copied as-is from its own key (for example "nb" into noBalls). Nothing is
         * computed, so extras is not checked against bye, legBye, noBalls and wide.
         */
        public int runs, wickets, extras, bye, legBye, noBalls, wide;
        /**
         * Kept as strings exactly as sent, so callers must parse them before doing any arithmetic.
         */
        public String overs, runRate;
        public ArrayList batsmen = new ArrayList();
        public ArrayList bowlers = new ArrayList();

        public Innings(JSONObject jsonInnings) {
            if (jsonInnings != null) {
                try {
                    setRuns(jsonInnings.optInt("runs"));
                    setWickets(jsonInnings.optInt("wickets"));
                    setOvers(jsonInnings.optString("overs"));
                    setExtras(jsonInnings.optInt("extras"));
                    setBye(jsonInnings.optInt("bye"));
                    setLegBye(jsonInnings.optInt("legbye"));
                    setNoBalls(jsonInnings.optInt("nb"));
                    setWide(jsonInnings.optInt("wide"));
                    setRunRate(jsonInnings.optString("runrate"));
                    // The payload's batting array uses the singular key "batsman". The second
                    // argument picks the target list.
                    parsePlayers(jsonInnings.optJSONArray("batsman"), "batsman");
                    parsePlayers(jsonInnings.optJSONArray("bowlers"), "bowlers");

                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public ArrayList getBowlers() {
            return bowlers;
        }

        public int getBye() {
            return bye;
        }

        public int getExtras() {
            return extras;
        }

        public int getLegBye() {
            return legBye;
        }

        public int getNoBalls() {
            return noBalls;
        }

        public String getOvers() {
            return overs;
        }

        public int getRuns() {
            return runs;
        }

        public int getWickets() {
            return wickets;
        }

        public int getWide() {
            return wide;
        }

        public void setBatsmen(ArrayList batsmen) {
            this.batsmen = batsmen;
        }

        public void setBowlers(ArrayList bowlers) {
            this.bowlers = bowlers;
        }

        public void setBye(int bye) {
            this.bye = bye;
        }

        public void setExtras(int extras) {
            this.extras = extras;
        }

        /**
         * Skips array elements that are not JSON objects, since optJSONObject returns null for
         * them. Adds to the existing lists instead of clearing them. Any label other than
         * "batsman" (compared ignoring case) puts rows into bowlers. An exception stops the loop
         * and keeps the rows added so far.
         */
        public void parsePlayers(JSONArray paramArray, String str) {

            if (paramArray != null) {
                try {
                    for (int i = 0; i < paramArray.length(); i++) {

                        JSONObject jsonData = paramArray.optJSONObject(i);
                        if (jsonData != null) {

                            if (str.equalsIgnoreCase("batsman")) {
                                 batsmen.add(new Batsman(jsonData));
                                 setBatsmen(batsmen);

                            } else {
                                 bowlers.add(new Bowler(jsonData));
                                 setBowlers(bowlers);

                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        public void setLegBye(int legBye) {
            this.legBye = legBye;
        }

        public void setNoBalls(int noBalls) {
            this.noBalls = noBalls;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public void setRunRate(String runRate) {
            this.runRate = runRate;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public void setWickets(int wickets) {
            this.wickets = wickets;
        }

        public void setWide(int wide) {
            this.wide = wide;
        }
    }

    /**
     * One batting row of an innings, read field by field from its JSON object.
     */
    public class Batsman {
        public String name;
        public int sixes, runs, balls, fours;
        public boolean dismissed;
        public double strikeRate;
        public String outDesc;

        /**
         * No try/catch is needed here because the opt* getters return defaults instead of throwing
         * on missing or mistyped keys.
         */
        public Batsman(JSONObject jsonBatsman) {
            if (jsonBatsman != null) {
                setName(jsonBatsman.optString("name"));
                setSixes(jsonBatsman.optInt("sixes"));
                setRuns(jsonBatsman.optInt("runs"));
                setBalls(jsonBatsman.optInt("balls"));
                setFours(jsonBatsman.optInt("fours"));
                // optDouble returns NaN, not 0, when "strikerate" is missing or not numeric, so
                // check with Double.isNaN before formatting.
                setStrikeRate(jsonBatsman.optDouble("strikerate"));
                // dismissed has no getter, so callers read the public field; optBoolean gives
                // false when the key is missing.
                setDismissed(jsonBatsman.optBoolean("dismissed"));
                setOutDesc(jsonBatsman.optString("out_desc"));
            }
        }

        public int getBalls() {
            return balls;
        }

        public int getFours() {
            return fours;
        }

        public String getName() {
            return name;
        }

        public String getOutDesc() {
            return outDesc;
        }

        public int getRuns() {
            return runs;
        }

        public int getSixes() {
            return sixes;
        }

        public double getStrikeRate() {
            return strikeRate;
        }

        public void setBalls(int balls) {
            this.balls = balls;
        }

        public void setDismissed(boolean dismissed) {
            this.dismissed = dismissed;
        }

        public void setFours(int fours) {
            this.fours = fours;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOutDesc(String outDesc) {
            this.outDesc = outDesc;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public void setSixes(int sixes) {
            this.sixes = sixes;
        }

        public void setStrikeRate(double strikeRate) {
            this.strikeRate = strikeRate;
        }
    }

    /**
     * One bowling row of an innings, read the same way as a Batsman.
     */
    public class Bowler {
        public String name, overs;
        public int maidens, runs, wickets;
        public double economy;

        public Bowler(JSONObject jsonBowler) {
            if (jsonBowler != null) {
                setName(jsonBowler.optString("name"));
                setOvers(jsonBowler.optString("overs"));
                // The payload key is the singular "maiden", while the field is maidens.
                setMaidens(jsonBowler.optInt("maiden"));
                setRuns(jsonBowler.optInt("runs"));
                setWickets(jsonBowler.optInt("wickets"));
                // As with strike rate, a missing or non-numeric "economy" becomes NaN rather than
                // 0.
                setEconomy(jsonBowler.optDouble("economy"));

            }
        }

        public double getEconomy() {
            return economy;
        }

        public int getMaidens() {
            return maidens;
        }

        public String getName() {
            return name;
        }

        public String getOvers() {
            return overs;
        }

        public int getRuns() {
            return runs;
        }

        public int getWickets() {
            return wickets;
        }

        public void setEconomy(double economy) {
            this.economy = economy;
        }

        public void setMaidens(int maidens) {
            this.maidens = maidens;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public void setRuns(int runs) {
            this.runs = runs;
        }

        public void setWickets(int wickets) {
            this.wickets = wickets;
        }

    }
}
