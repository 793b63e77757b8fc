package com.ralvotor.whitelabel.Horoscope;

import android.content.Context;

import com.google.gson.Gson;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One sign's horoscope: its name and the reading for each period. Built from the sign's object in
 * the horoscope response, with the periods named by the map's keys. The list rows show d (the
 * sign's title), b (its dates) and c (its image). Building the sign the reader chose refreshes the
 * saved choice with the day's readings.
 */
public class HoroscopeData implements Serializable {
    public String signName;
    public String b, c, d;
    public LinkedHashMap<String, String> readings = new LinkedHashMap<>();

    public HoroscopeData() {
    }

    public HoroscopeData(Context context, JSONObject jsonObject, String signName, LinkedHashMap periods) {
        this.signName = signName;
        this.d = jsonObject.optString("title", signName);
        this.b = jsonObject.optString("dates");
        this.c = jsonObject.optString("image");
        for (Object entry : periods.entrySet()) {
            String key = String.valueOf(((Map.Entry) entry).getKey());
            readings.put(key, jsonObject.optString(key));
        }
        if (context != null) {
            RwPref prefs = RwPref.getInstance(context, HoroscopeDetailsActivity.class.getName());
            HoroscopeData chosen = new Gson().fromJson(prefs.getString("horoscope_selected_object", ""), HoroscopeData.class);
            if (chosen != null && signName.equals(chosen.signName)) {
                select(prefs);
            }
        }
    }

    /** Saves this sign as the reader's choice, with today as the date of its readings. */
    public void select(RwPref prefs) {
        prefs.putString("horoscope_selected_object", new Gson().toJson(this));
        prefs.putString("prediction_date", Helper.formatCurrentDate("dd-MM-yyyy"));
        prefs.commit();
    }
}
