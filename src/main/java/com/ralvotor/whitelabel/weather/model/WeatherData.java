package com.ralvotor.whitelabel.weather.model;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/** The weather for the user's city, as the weather API returns it; current holds the "current" object. */
public class WeatherData implements Serializable {
    private String current;

    public WeatherData() {
    }

    public WeatherData(Context context, JSONObject response) {
        JSONObject currentObject = response.optJSONObject("current");
        current = currentObject != null ? currentObject.toString() : null;
    }

    public String getCurrent() {
        return current;
    }
}
