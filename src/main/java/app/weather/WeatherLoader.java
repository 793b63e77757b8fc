/*
 * Constructing the loader starts the request at once: the location is appended to the configured
 * weather endpoint and fetched as JSON. A response whose status is true and whose parsed data has
 * current data is saved to preferences and handed to the listener. Any other outcome, including
 * request errors and parse exceptions, falls back to the last saved response. With no network,
 * only a toast is shown and the listener is not called.
 */
package app.weather;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import network.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the weather data of a location, parses it and passes it to the listener.
 * Falls back to the last stored response when the request fails.
 */
public class WeatherLoader {

    private Context context;
    private WeatherListener listener;
    /**
     * The last parsed data, overwritten by each success or fallback.
     */
    private WeatherData data;
    public WeatherLoader(Context context, WeatherListener listener, String location) {
        this.context = context;
        this.listener = listener;
        if (location == null || TextUtils.isEmpty(location)) {
            location = "Delhi";
        }
        String url = AppConfiguration.WEATHER + location;
        // Each run of whitespace becomes one %20, so "New  York" gives "New%20York"; no other
        // characters are encoded.
        url = url.replaceAll("\\s+", "%20");
        fetch(url);
    }


    private void fetch(final String url) {

        boolean networkAvailable = AppConfiguration.getInstance(context).isNetworkAvailable();

        if (networkAvailable) {
            RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // optBoolean returns false when status is missing or cannot be read as a
                    // boolean, so such responses take the fallback.
                    if (response != null && response.optBoolean("status")) {

                        try {
                            data = new WeatherData(context, response);
                            if ((data != null) && (data.getCurrentData() != null)) {
                                // Only data that parsed with current data is saved, so the stored
                                // copy is always the last good response; it is saved before the
                                // listener runs.
                                Helper.saveStringPref(context, WeatherCard.class.getName(), "WEATHER_DATA", response.toString());
                                listener.onWeatherLoaded(data);
                            } else {

                                loadStoredWeather();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadStoredWeather();
                        }

                    } else {
                        loadStoredWeather();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    loadStoredWeather();

                }

            }, true, false);
        } else {
            // When offline, neither the listener nor the stored fallback is used.
            Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadStoredWeather() {

        // Restore the last weather response from SharedPreferences
        String storedWeatherData = Helper.getStringPref(context, WeatherCard.class.getName(), "WEATHER_DATA");
        // When nothing is saved yet, it returns without calling the listener.
        if (storedWeatherData == null || TextUtils.isEmpty(storedWeatherData)) {
            return;
        }

        JSONObject object = null;
        try {
            // A corrupt stored string leaves object null, which is still passed to WeatherData;
            // any exception there is printed and the listener is skipped.
            object = new JSONObject(storedWeatherData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data = new WeatherData(context, object);
            listener.onWeatherLoaded(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**Call back interface */
    public interface WeatherListener {
        /**
         * Receives either freshly fetched data or the stored copy, with no sign of which one it
         * is.
         */
        void onWeatherLoaded(WeatherData weatherData);

    }

}
