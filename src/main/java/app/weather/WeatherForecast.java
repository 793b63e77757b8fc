/*
 * A serializable holder for one day's forecast: a boxed time, whole-number max and min
 * temperatures, a description and an icon code. DailyForecastAdapter reads it.
 */
package app.weather;

import java.io.Serializable;

/**
 * Model class of a daily weather forecast
 *
 */
public class WeatherForecast implements Serializable {

    /**
     * Boxed, so it can be null; DailyForecastAdapter unboxes it and treats it as seconds since the
     * epoch.
     */
    private Long time;

    private int maxTemp;

    private int minTemp;

    private String description;

    private String icon;

    public Long getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }


    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

}
