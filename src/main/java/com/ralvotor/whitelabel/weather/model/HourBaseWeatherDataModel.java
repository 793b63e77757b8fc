package com.ralvotor.whitelabel.weather.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One hourly slot of the forecast: its time ("dd-MM-yyyy HH:mm:ss"), temperature, sky and icon. */
public class HourBaseWeatherDataModel implements Serializable {
    public String dateTime;
    public String time;
    public String temp;
    public String description;
    public String iconUrl;

    public HourBaseWeatherDataModel(JSONObject slot) {
        dateTime = slot.optString("date_time");
        time = dateTime;
        temp = slot.optString("temp");
        description = slot.optString("description");
        iconUrl = slot.optString("icon");
    }

    public String getTemperature() {
        return temp;
    }

    public String getDateTime() {
        return dateTime;
    }
}
