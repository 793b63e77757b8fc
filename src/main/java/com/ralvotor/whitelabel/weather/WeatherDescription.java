package com.ralvotor.whitelabel.weather;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.HourBaseWeatherDataModel;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.weather.DailyForecastAdapter;
import app.weather.HourlyForecastAdapter;
import app.weather.WeatherCard;
import app.weather.WeatherForecast;
import app.weather.WeatherLoader;

/**
 * The weather details screen: the current conditions, the next hours and the coming days of the
 * weatherData extra, or, without it, of the saved city (WeatherCard's "CITY") loaded through
 * WeatherLoader.
 */
public class WeatherDescription extends AppCompatActivity implements WeatherLoader.WeatherListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_description);
        WeatherData weatherData = (WeatherData) getIntent().getSerializableExtra("weatherData");
        if (weatherData != null) {
            onWeatherLoaded(weatherData);
        } else {
            new WeatherLoader(this, this, Helper.getStringPref(this, WeatherCard.class.getName(), "CITY"));
        }
    }

    @Override
    public void onWeatherLoaded(WeatherData weatherData) {
        ((TextView) findViewById(R.id.weatherCityTV)).setText(weatherData.getCity());
        ((TextView) findViewById(R.id.weatherTempTV)).setText(weatherData.getTemperature());
        ((TextView) findViewById(R.id.weatherDescTV)).setText(weatherData.getDescription());
        ((TextView) findViewById(R.id.weatherDetailsTV)).setText(getString(R.string.weather_details,
                weatherData.getMaxTemp(), weatherData.getMinTemp(), weatherData.getHumidity(),
                weatherData.getWindSpeed(), weatherData.getSunrise(), weatherData.getSunset()));
        RecyclerView hourly = findViewById(R.id.hourlyForecastRV);
        hourly.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        hourly.setAdapter(new HourlyForecastAdapter(weatherData.getHourlyData(), this, "WeatherDescription"));
        RecyclerView daily = findViewById(R.id.dailyForecastRV);
        daily.setLayoutManager(new LinearLayoutManager(this));
        daily.setAdapter(new DailyForecastAdapter(dailyForecasts(weatherData.getHourlyData()), this));
    }

    /** One forecast a coming day (tomorrow first) from the slots: the day's highest and lowest temperature, its first slot's sky. */
    static ArrayList<WeatherForecast> dailyForecasts(List<HourBaseWeatherDataModel> slots) {
        SimpleDateFormat slotTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        Map<String, WeatherForecast> days = new LinkedHashMap<>();
        for (HourBaseWeatherDataModel slot : slots) {
            String day = slot.getDateTime().split(" ")[0];
            int temp;
            Date time;
            try {
                temp = (int) Math.round(Double.parseDouble(slot.getTemperature()));
                time = slotTime.parse(slot.getDateTime());
            } catch (NumberFormatException | ParseException e) {
                continue;
            }
            if (day.equals(today)) {
                continue;
            }
            WeatherForecast forecast = days.get(day);
            if (forecast == null) {
                forecast = new WeatherForecast();
                forecast.setTime(time.getTime() / 1000);
                forecast.setMaxTemp(temp);
                forecast.setMinTemp(temp);
                forecast.setDescription(slot.description);
                forecast.setIcon(slot.iconUrl);
                days.put(day, forecast);
            }
            forecast.setMaxTemp(Math.max(forecast.getMaxTemp(), temp));
            forecast.setMinTemp(Math.min(forecast.getMinTemp(), temp));
        }
        return new ArrayList<>(days.values());
    }
}
