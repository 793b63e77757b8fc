package com.ralvotor.whitelabel.weather.model;

import org.json.JSONObject;

import java.io.Serializable;

/** The air quality of the city: its index value, its band name and a line about it. */
public class PollutionDataModel implements Serializable {
    private final String aqiValue;
    private final String airQuality;
    private final String description;

    public PollutionDataModel(JSONObject pollution) {
        aqiValue = pollution.optString("aqi");
        airQuality = pollution.optString("air_quality");
        description = pollution.optString("description");
    }

    public String getAqiValue() {
        return aqiValue;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public String getDescription() {
        return description;
    }
}
