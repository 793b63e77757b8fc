package com.ralvotor.whitelabel.Horoscope;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One sign's horoscope: its name and the reading for each period. Built from the sign's object in
 * the horoscope response, with the periods named by the map's keys.
 */
public class HoroscopeData implements Serializable {
    public String signName;
    public LinkedHashMap<String, String> readings = new LinkedHashMap<>();

    public HoroscopeData() {
    }

    public HoroscopeData(Context context, JSONObject jsonObject, String signName, LinkedHashMap periods) {
        this.signName = signName;
        for (Object entry : periods.entrySet()) {
            String key = String.valueOf(((Map.Entry) entry).getKey());
            readings.put(key, jsonObject.optString(key));
        }
    }
}
