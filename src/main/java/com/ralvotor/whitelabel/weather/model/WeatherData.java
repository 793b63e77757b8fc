package com.ralvotor.whitelabel.weather.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather for the user's city, as the weather API returns it: the "current" object (kept as
 * text in current), the "hourly" slots, the "pollution" entries and the data providers' names.
 */
public class WeatherData implements Serializable {
    private String current;
    private String city;
    private String temperature;
    private String maxTemp;
    private String minTemp;
    private String pressure;
    private String humidity;
    private String windSpeed;
    private String clouds;
    private String sunrise;
    private String sunset;
    private String description;
    private String iconUrl;
    private String providerName;
    private String secondaryProvider;
    public String weatherType;
    public String currentTemp;
    private final ArrayList<HourBaseWeatherDataModel> hourlyData = new ArrayList<>();
    private final ArrayList<PollutionDataModel> pollutionData = new ArrayList<>();

    public WeatherData() {
    }

    public WeatherData(Context context, JSONObject response) {
        JSONObject currentObject = response.optJSONObject("current");
        current = currentObject != null ? currentObject.toString() : null;
        if (currentObject != null) {
            city = currentObject.optString("city");
            temperature = currentObject.optString("temp");
            currentTemp = temperature;
            maxTemp = currentObject.optString("max_temp");
            minTemp = currentObject.optString("min_temp");
            pressure = currentObject.optString("pressure");
            humidity = currentObject.optString("humidity");
            windSpeed = currentObject.optString("wind_speed");
            clouds = currentObject.optString("clouds");
            sunrise = currentObject.optString("sunrise");
            sunset = currentObject.optString("sunset");
            description = currentObject.optString("description");
            weatherType = description;
            iconUrl = currentObject.optString("icon");
        }
        providerName = response.optString("provider");
        secondaryProvider = response.optString("secondary_provider");
        JSONArray hourly = response.optJSONArray("hourly");
        for (int i = 0; hourly != null && i < hourly.length(); i++) {
            JSONObject slot = hourly.optJSONObject(i);
            if (slot != null) hourlyData.add(new HourBaseWeatherDataModel(slot));
        }
        JSONArray pollution = response.optJSONArray("pollution");
        for (int i = 0; pollution != null && i < pollution.length(); i++) {
            JSONObject entry = pollution.optJSONObject(i);
            if (entry != null) pollutionData.add(new PollutionDataModel(entry));
        }
    }

    public String getCurrent() {
        return current;
    }

    /** The current conditions; null when the response had none. */
    public String getCurrentData() {
        return current;
    }

    public String getCity() { return city; }

    public String getTemperature() { return temperature; }

    public String getMaxTemp() { return maxTemp; }

    public String getMinTemp() { return minTemp; }

    public String getPressure() { return pressure; }

    public String getHumidity() { return humidity; }

    public String getWindSpeed() { return windSpeed; }

    public String getClouds() { return clouds; }

    public String getSunrise() { return sunrise; }

    public String getSunset() { return sunset; }

    public String getDescription() { return description; }

    public String getIconUrl() { return iconUrl; }

    public String getProviderName() { return providerName; }

    public String getSecondaryProvider() { return secondaryProvider; }

    public List getHourlyData() { return hourlyData; }

    public List getPollutionData() { return pollutionData; }
}
