/*
 * Fills a weather card with data fetched for a city, in either a full or a compact layout.
 * initFull or initCompact binds that layout's views and then calls loadWeatherForCity, which picks
 * a city, builds the request URL in requestWeather and fetches JSON in fetchWeather. A response
 * with a true "status" is parsed into WeatherData and drawn by showFullWeather or
 * showCompactWeather. The raw JSON is then saved under the "WEATHER_DATA" preference. Any failure,
 * or no network, falls back to showCachedWeather, which replays that saved JSON. The compactMode
 * flag, set only by initCompact, decides which views are bound, and every shared method branches
 * on it so it only touches views that mode bound.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.weather.model.HourBaseWeatherDataModel;
import com.ralvotor.whitelabel.weather.model.PollutionDataModel;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import network.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one card: it keeps the bound views, the last parsed WeatherData and the
 * mode, and uses the Context it was built with for resources, preferences and the city picker.
 */
public class WeatherCard {


    /**
     * Bound only in full mode; shown while a request is in flight and hidden once a result or the
     * cache is displayed.
     */
    private ProgressBar progressBar;

    private ImageView weatherIcon, brandingImage, shareImage, weatherImage;

    /**
     * Markers on the AQI scale, one per 100-point band; updateAqi hides them all and then shows
     * the single marker for the current band.
     */
    private View pointAqi1, pointAqi2, pointAqi3, pointAqi4, pointAqi5, pointAqiAlt;

    /**
     * cityText, humidityText, tempText and aqiText are bound by both bindViews and
     * bindCompactViews; windText is bound only in compact mode, most of the others only in full
     * mode.
     */
    private TextView cityText,
            maxText,
            minText,
            dateText,
            humidityText,
            pressureText,
            weatherTypeText,
            aqiText,
            aqiQualityText,
            aqiDescText,
            minMaxText,
            sunsetText, sunriseText, tempText, cloudsText,
            windSpeedText, windText, providerText;
    private LinearLayout aqiLayout, parentLayout;
    private LinearLayout contentLayout, noNetworkLayout;
    /**
     * Five colour segments of the AQI scale, each given a horizontal gradient background in
     * bindViews.
     */
    private View aqiBar1, aqiBar2, aqiBar3, aqiBar4, aqiBar5;
    private RecyclerView hourlyRecycler, forecastRecycler;
    /**
     * Last parsed data; the layout listener in initFull reads it to redraw the AQI marker once the
     * frame width is known.
     */
    private WeatherData weatherData;
    private Button tryAgainButton;
    RelativeLayout changeCityLayout, headerLayout;
    private HourlyForecastAdapter hourlyAdapter;
    private ForecastAdapter forecastAdapter;
    private Context context;
    private int displayMode = 1;
    private FrameLayout aqiFrame;
    /**
     * Pixel width of the AQI frame, used to place markers; it stays 0 until the frame has been
     * laid out, and a marker placed then gets a left margin of 0.
     */
    private int aqiFrameWidth;

    private CardView cardView;
    private WeatherCategory weatherCategory;

    WeatherData emptyWeather = new WeatherData();
    /**
     * Set to true only by initCompact, before any views are bound or any request is made.
     */
    private Boolean compactMode = false;
    private ConstraintLayout weatherLayout;
    private ConstraintLayout weatherParentLayout;
    /**
     * Raw list of HourBaseWeatherDataModel items from WeatherData.getHourlyData, replaced on every
     * display.
     */
    private List forecasts = new ArrayList();

    /**
     * Only stores the context; nothing is bound or loaded until initFull or initCompact is called.
     */
    public WeatherCard(Context context) {
        this.context = context;
    }

    /**
     * Binds the full-layout views, applies the card margins from the category, paints the AQI
     * scale and leaves the card in its loading state: progress bar visible, content invisible.
     */
    private void bindViews(View view) {
        cardView = (CardView) view.findViewById(R.id.card_view);
        // The cast succeeds only if the stored category is also a BannerCategory; margin entries 0
        // to 3 go to left, top, right and bottom, so the array needs at least four values.
        if (weatherCategory != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            BannerCategory bannerCategory = (BannerCategory) weatherCategory;
            lp.setMargins((int) bannerCategory.margin[0], (int) bannerCategory.margin[1], (int) bannerCategory.margin[2], (int) bannerCategory.margin[3]);
            cardView.requestLayout();
        }
        this.weatherIcon = (ImageView) view.findViewById(com.torneren.sdk.R.id.image);
        this.brandingImage = (ImageView) view.findViewById(R.id.rwBrandingIV);
        this.changeCityLayout = (RelativeLayout) view.findViewById(R.id.changeCityRL);
        this.shareImage = (ImageView) view.findViewById(R.id.shareIV);
        this.noNetworkLayout = (LinearLayout) view.findViewById(R.id.noNetworkLayout);
        this.parentLayout = (LinearLayout) view.findViewById(R.id.parentLL);

        this.providerText = (TextView) view.findViewById(R.id.providerTV);
        this.cityText = (TextView) view.findViewById(R.id.city);
        this.maxText = (TextView) view.findViewById(R.id.maxTV);
        this.minText = (TextView) view.findViewById(R.id.minTV);
        this.dateText = (TextView) view.findViewById(R.id.dateTV);
        this.humidityText = (TextView) view.findViewById(R.id.humidTV);
        this.pressureText = (TextView) view.findViewById(R.id.pressureTV);
        sunsetText = (TextView) view.findViewById(R.id.sunsetTV);
        sunriseText = (TextView) view.findViewById(R.id.sunriseTV);
        windSpeedText = (TextView) view.findViewById(R.id.windspeedTV);
        cloudsText = (TextView) view.findViewById(R.id.cloudsTV);
        tempText = (TextView) view.findViewById(R.id.tempTV);
        this.weatherTypeText = (TextView) view.findViewById(R.id.weatherTypeTV);

        progressBar = (ProgressBar) view.findViewById(R.id.weatherPB);
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's space in the layout while it loads.
        parentLayout.setVisibility(View.INVISIBLE);
        tryAgainButton = (Button) view.findViewById(R.id.tryAgainBT);
        hourlyRecycler = (RecyclerView) view.findViewById(R.id.hourBaseRV);
        aqiLayout = (LinearLayout) view.findViewById(R.id.aqiLL);
        aqiText = (TextView) view.findViewById(R.id.aqiTV);
        aqiDescText = (TextView) view.findViewById(R.id.aqiDescTV);
        minMaxText = (TextView) view.findViewById(R.id.minMaxTempTv);
        aqiQualityText = (TextView) view.findViewById(R.id.aqiQualityTV);

        aqiFrame = (FrameLayout) view.findViewById(R.id.aqiFL1);

        // Reads 0 when the frame has not been laid out yet; initFull's global layout listener
        // checks for that 0 and records the measured width later.
        aqiFrameWidth = aqiFrame.getWidth();

        pointAqi1 = view.findViewById(R.id.pointAqiIV);
        pointAqi2 = view.findViewById(R.id.pointAqiIV2);
        pointAqi3 = view.findViewById(R.id.pointAqiIV3);
        pointAqi4 = view.findViewById(R.id.pointAqiIV4);
        pointAqi5 = view.findViewById(R.id.pointAqiIV5);
        pointAqiAlt = view.findViewById(R.id.pointAqiIV5);

        aqiBar1 = view.findViewById(R.id.view1);
        // Segments 1, 4 and 5 use the same start and stop colour, so they come out solid; segments
        // 2 and 3 blend between two colours.
        int colorStart1 = context.getResources().getColor(R.color.aqi_lgt_green);
        int colorStop1 = context.getResources().getColor(R.color.aqi_lgt_green);
        setGradientBackground(aqiBar1, colorStart1, colorStop1);

        aqiBar2 = view.findViewById(R.id.view2);
        int colorStart2 = context.getResources().getColor(R.color.aqi_lgt_green);
        int colorStop2 = context.getResources().getColor(R.color.aqi_yellow);

        setGradientBackground(aqiBar2, colorStart2, colorStop2);

        aqiBar3 = view.findViewById(R.id.view3);
        int colorStart3 = context.getResources().getColor(R.color.aqi_orange);
        int colorStop3 = context.getResources().getColor(R.color.aqi_red);
        setGradientBackground(aqiBar3, colorStart3, colorStop3);

        aqiBar4 = view.findViewById(R.id.view4);
        int colorStart4 = context.getResources().getColor(R.color.aqi_red);
        int colorStop4 = context.getResources().getColor(R.color.aqi_red);
        setGradientBackground(aqiBar4, colorStart4, colorStop4);

        aqiBar5 = view.findViewById(R.id.view5);
        int colorStart5 = context.getResources().getColor(R.color.aqi_red);
        int colorStop5 = context.getResources().getColor(R.color.aqi_red);

        setGradientBackground(aqiBar5, colorStart5, colorStop5);


        // LayoutParams height is in pixels, so tablets get a fixed 200 px strip; any exception
        // here is printed and the layout keeps its own height.
        if (Helper.isTabletScreen(context)) {
            try {
                ViewGroup.LayoutParams params = hourlyRecycler.getLayoutParams();
                params.height = 200;
                hourlyRecycler.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Hourly items scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        hourlyRecycler.setLayoutManager(layoutManager);
        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLL);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll);

        // The share button shows a font icon, drawn 20 dp wide in dark grey.
        IconDrawable fontAwesomeIcons1 = new IconDrawable(context, Iconify.IconValue.fa_share)
                .color(Color.parseColor("#4D4D4D"))
                .sizeDp(20);
        shareImage.setImageDrawable(fontAwesomeIcons1);

    }

    /**
     * Called before one marker is shown, so the marker from a previously drawn band does not stay
     * visible.
     */
    private void hideAqiPoints() {
        pointAqi1.setVisibility(View.GONE);
        pointAqi2.setVisibility(View.GONE);
        pointAqi3.setVisibility(View.GONE);
        pointAqi4.setVisibility(View.GONE);
        pointAqi5.setVisibility(View.GONE);
        pointAqiAlt.setVisibility(View.GONE);
    }

    /**
     * Fallback display used when the request fails, returns a false status, cannot be parsed or
     * when there is no network. It reads the JSON saved by fetchWeather under a preference file
     * named after this class.
     */
    private void showCachedWeather() {

        if (compactMode) {
            noNetworkLayout.setVisibility(View.GONE);
            weatherLayout.setVisibility(View.VISIBLE);
            JSONObject weatherDataObject = null;
            // In compact mode only the compact views are touched; the full-mode branch below also
            // hides the progress bar, which compact mode never binds.
            String weatherJson = Helper.getStringPref(context, WeatherCard.class.getName(), "WEATHER_DATA");
            if (weatherJson != null && !TextUtils.isEmpty(weatherJson)) {
                try {
                    // If the saved text is not valid JSON, weatherDataObject stays null and is
                    // passed on as null; anything the WeatherData constructor or the display
                    // throws is caught by the second try.
                    weatherDataObject = new JSONObject(weatherJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    weatherData = new WeatherData(context, weatherDataObject);
                    showCompactWeather(weatherData);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Nothing has been cached yet, so the no-network panel replaces the weather
                // content.
                noNetworkLayout.setVisibility(View.VISIBLE);
                weatherLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // The progress bar is hidden here as well, because this path is also reached from the
            // request's error listener, which does not hide it itself.
            progressBar.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
            JSONObject weatherDataObject = null;
            String weatherJson = Helper.getStringPref(context, WeatherCard.class.getName(), "WEATHER_DATA");
            if (weatherJson != null && !TextUtils.isEmpty(weatherJson)) {
                try {
                    weatherDataObject = new JSONObject(weatherJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    weatherData = new WeatherData(context, weatherDataObject);
                    showFullWeather(weatherData);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
                parentLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * The left margin is the frame width divided by 100, times the value's position inside its
     * band. Example: width 300 px and AQI 245 give remainder 45 and a margin of 135 px. AQI 300
     * gives remainder 0, so the marker sits at the left edge. Any value of 500 or more uses 100,
     * the full width. The marker's background must be a GradientDrawable; it gets a white fill and
     * a 5 px ring in the band colour.
     */
    private void positionAqiPoint(FrameLayout.LayoutParams layoutParams, int aqiVal, View pointAqi, int color) {
        // Place the marker inside the bar according to the value's position within its 100-point band
        int remainder = aqiVal >= 500 ? 100 : (aqiVal % 100);
        layoutParams.setMargins((int) (((double) aqiFrameWidth) / 100 * remainder), 0, 0, 0);
        pointAqi.setLayoutParams(layoutParams);
        GradientDrawable background = (GradientDrawable) pointAqi.getBackground();
        background.setColor(Color.WHITE);
        background.setStroke(5, color);
    }

    /**
     * Fills every full-layout field from one WeatherData and rebuilds the hourly list and the AQI
     * scale. The provider credit lists both providers, one of them, or hides the line when neither
     * is set.
     */
    private void showFullWeather(WeatherData weatherData) {
        if (Helper.isNonEmpty(weatherData.getProviderName()) && Helper.isNonEmpty(weatherData.getSecondaryProvider())) {
            providerText.setText("© " + weatherData.getProviderName() + " & " + weatherData.getSecondaryProvider());
        } else if (Helper.isNonEmpty(weatherData.getProviderName())) {
            providerText.setText("© " + weatherData.getProviderName());
        } else if (Helper.isNonEmpty(weatherData.getSecondaryProvider())) {
            providerText.setText("© " + weatherData.getSecondaryProvider());
        } else {
            providerText.setVisibility(View.GONE);
        }

        cityText.setText(weatherData.getCity());
        maxText.setText("Max: " + weatherData.getMaxTemp());
        minText.setText("Min:  " + weatherData.getMinTemp());
        pressureText.setText("Pressure: " + weatherData.getPressure() + " mBar");
        String windSpeed = weatherData.getWindSpeed();
        cloudsText.setText("Clouds: " + weatherData.getClouds());
        tempText.setText(weatherData.getTemperature());
        humidityText.setText(weatherData.getHumidity() + "% of Humidity");
        dateText.setText(Helper.formatCurrentDate("dd MMM yyyy"));
        String timeVal = Helper.formatCurrentDate("hh:mm aaa");
        String wind = "Wind: " + windSpeed + " km/h";
        // Only the trailing unit "km/h", the last 4 characters, is drawn smaller and grey; the
        // sunrise and sunset lines do the same for their last two characters.
        SpannableString spanString = createSizedSpan(wind, 4);
        windSpeedText.setText(spanString);
        sunriseText.setText(createSizedSpan("Sunrise: " + weatherData.getSunrise(), 2));
        sunsetText.setText(createSizedSpan("Sunset : " + weatherData.getSunset(), 2));

        // This replaces the pressure text set a few lines above, so the version shown is the one
        // ending in "hpa", with the unit drawn small and grey.
        String pressureStr = "Pressure: " + weatherData.getPressure() + " hpa";
        pressureText.setText(createSizedSpan(pressureStr, 3));

        String destText = weatherData.getDescription();
        // Sentence-cases the description, e.g. "LIGHT RAIN" becomes "Light rain"; a one-character
        // string stays valid because substring(1) is then empty.
        if (destText != null && !TextUtils.isEmpty(destText)) {
            destText = destText.substring(0, 1).toUpperCase() + destText.substring(1, destText.length()).toLowerCase();
        }
        weatherTypeText.setText(destText);
        minMaxText.setText(weatherData.getMaxTemp() + "/" + weatherData.getMinTemp());

        // With no icon URL Picasso is not called, so the icon already in the view stays.
        if (weatherData.getIconUrl() != null && !TextUtils.isEmpty(weatherData.getIconUrl())) {
            Picasso.get().load(weatherData.getIconUrl())
                    .placeholder(R.drawable.ic_weather_sample)
                    .into(weatherIcon);
        }
        RelativeLayout.LayoutParams relLayParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

        // A new adapter is built over the whole hourly list on every call, not updated in place.
        forecasts = weatherData.getHourlyData();
        hourlyAdapter = new HourlyForecastAdapter(forecasts, context, "");
        hourlyRecycler.setAdapter(hourlyAdapter);

        updateAqi(weatherData);


    }

    /**
     * Fills the compact layout. The icon comes from getWeatherIcon on the weather type, wind is
     * shown in mph, and "C" in the temperature is lowercased, e.g. "31°C" becomes "31°c". Both
     * callers wrap this call in a try, so an exception here, such as a null temperature, is caught
     * there.
     */
    private void showCompactWeather(WeatherData weatherData) {
        cityText.setText(weatherData.getCity());
        weatherImage.setBackgroundResource(getWeatherIcon(weatherData.weatherType));

        windText.setText(weatherData.getWindSpeed() + " mph");
        humidityText.setText(weatherData.getHumidity() + "%");
        aqiText.setText("");
        updateAqi(weatherData);
        tempText.setText(weatherData.currentTemp.replace("C", "c"));
        forecasts = weatherData.getHourlyData();

        // Each hourly dateTime must match this pattern after trimming; one that does not parse is
        // printed and skipped.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        List dataList = new ArrayList();
        Iterator iterator = this.forecasts.iterator();
        while (iterator.hasNext()) {
            HourBaseWeatherDataModel weatherDataModel = (HourBaseWeatherDataModel) iterator.next();
            try {
                Date date = dateFormat.parse(weatherDataModel.dateTime.trim());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // One entry per day: only the 23:30:00 slot is kept
                if (calendar.get(Calendar.HOUR_OF_DAY) == 23 && calendar.get(Calendar.MINUTE) == 30 && calendar.get(Calendar.SECOND) == 0)
                    dataList.add(weatherDataModel);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            updateAqi(weatherData);

        }
        // The filtered daily list goes into a five-column grid, so up to five days fit in one row.
        forecastAdapter = new ForecastAdapter(dataList, weatherData.currentTemp);
        GridLayoutManager layoutManager = new GridLayoutManager(context , 5);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context , RecyclerView.HORIZONTAL,false);
        forecastRecycler.setLayoutManager(layoutManager);
        forecastRecycler.setAdapter(forecastAdapter);

    }

    /**
     * Shows the branding and hides the share icon while the card view is captured. Both are
     * restored on either branch. A successful capture is handed to ShareImageIntent.
     */
    private void shareWeatherCard() {
        brandingImage.setVisibility(View.VISIBLE);
        shareImage.setVisibility(View.GONE);
        Bitmap screenShot = captureView(cardView);
        if (screenShot != null) {
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            ShareImageIntent shareImageIntent = new ShareImageIntent(context, screenShot);
        } else {
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses only the first pollution entry. If the list is empty or its AQI value is empty, nothing
     * is changed and the previous AQI text and marker stay.
     */
    private void updateAqi(WeatherData weatherData) {
        if (weatherData != null) {

            PollutionDataModel aqiModel = null;
            String aqiStr = null;
            if (weatherData.getPollutionData().size() > 0) {
                aqiModel = (PollutionDataModel) weatherData.getPollutionData().get(0);
                aqiStr = aqiModel.getAqiValue();
            }
            if (aqiModel != null && Helper.isNonEmpty(aqiStr))
                if (compactMode) {
                    // Long quality labels are cut to their first word in compact mode: "Moderately
                    // polluted air" has 23 characters, which is over 15, so it becomes
                    // "Moderately".
                    String desc = aqiModel.getAirQuality();
                    if (desc.length() > 15) {
                        String split[] = desc.split(" ");
                        if (split.length > 0)
                            desc = split[0];
                    }
                    aqiText.setText(aqiStr + " " + desc);
                } else {
                    aqiText.setText("AQI- " + aqiStr);

                    aqiDescText.setText("" + aqiModel.getDescription());
                    aqiQualityText.setText("Air Quality: " + aqiModel.getAirQuality());

                    // The marker is a 10 dp square; a fresh LayoutParams object is built for each
                    // update.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) Helper.dpToPx(context, 10.0f), (int) Helper.dpToPx(context, 10.0f));
                    int aqiVal = 0;
                    try {
                        // A value that is not an integer leaves aqiVal at 0, so the first band's
                        // marker is shown at its left edge.
                        aqiVal = Integer.parseInt(aqiStr);

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // Bands by value: under 100 green, 100–199 yellow, 200–299 orange, 300–399
                    // red, and 400 or more the fifth marker in red.
                    if (aqiVal < 100) {
                        hideAqiPoints();
                        pointAqi1.setVisibility(View.VISIBLE);
                        positionAqiPoint(layoutParams, aqiVal, pointAqi1, context.getResources().getColor(R.color.aqi_green));
                    } else if (aqiVal < 200) {
                        hideAqiPoints();
                        pointAqi2.setVisibility(View.VISIBLE);
                        positionAqiPoint(layoutParams, aqiVal, pointAqi2, context.getResources().getColor(R.color.aqi_yellow));
                    } else if (aqiVal < 300) {
                        hideAqiPoints();
                        pointAqi3.setVisibility(View.VISIBLE);
                        positionAqiPoint(layoutParams, aqiVal, pointAqi3, context.getResources().getColor(R.color.aqi_orange));
                    } else if (aqiVal < 400) {
                        hideAqiPoints();
                        pointAqi4.setVisibility(View.VISIBLE);
                        positionAqiPoint(layoutParams, aqiVal, pointAqi4, context.getResources().getColor(R.color.aqi_red));
                    } else {
                        hideAqiPoints();
                        pointAqi5.setVisibility(View.VISIBLE);
                        positionAqiPoint(layoutParams, aqiVal, pointAqi5, context.getResources().getColor(R.color.aqi_red));

                    }


                }


        }
    }


    /**
     * The shader factory is asked again whenever the drawable is resized. It rebuilds a
     * left-to-right gradient over the view's current width with stops at 0 and 1, and REPEAT tiles
     * it past that width.
     */
    private void setGradientBackground(View view, int color1, int color2) {
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {

                return new LinearGradient(0, 0, view.getWidth(), 0,
                        new int[]{color1, color2},
                        new float[]{0, 1}, Shader.TileMode.REPEAT);
            }
        };

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        view.setBackground(paintDrawable);
    }


    /**
     * Copies the view's drawing cache with createBitmap before turning the cache off. Any
     * exception leaves the result null and restores the branding and share icon visibility.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);


        } catch (Exception ex) {
            ex.printStackTrace();
            brandingImage.setVisibility(View.INVISIBLE);
            shareImage.setVisibility(View.VISIBLE);
        }
        return bitmap;
    }




    /**
     * Gives the last lastIndex characters 0.8 size and dark grey. Example: "Wind: 12 km/h" has
     * length 13, so with lastIndex 4 the span covers positions 9 to 13, "km/h". lastIndex must not
     * exceed the text length, or the start offset goes negative and setSpan fails.
     */
    private SpannableString createSizedSpan(String text, int lastIndex) {

        int startIncr = text.length();

        SpannableString itemsSpan = new SpannableString(text);
        itemsSpan.setSpan(new RelativeSizeSpan(0.8f), startIncr - lastIndex, startIncr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        itemsSpan.setSpan(new ForegroundColorSpan(Color.DKGRAY), startIncr - lastIndex, startIncr, 0);

        return itemsSpan;
    }


    /**
     * Fetches the weather JSON with RequestManager and shows it, or falls back to the cache on
     * every failure path.
     */
    private void fetchWeather(String url) {

        if (AppConfiguration.getInstance(context).isNetworkAvailable()) {

            RequestManager.getInstance(context).requestJson(
                    url,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // optBoolean reads a missing "status" as false, which sends the
                            // response to the cache fallback.
                            if (response != null && response.optBoolean("status")) {
                                if (!compactMode) {
                                    parentLayout.setVisibility(View.VISIBLE);
                                }

                                try {
                                    // The card is redrawn before the response is saved, so the
                                    // stored JSON is always one that displayed with a non-null
                                    // city; if the display throws, the old cache is kept and shown
                                    // instead.
                                    weatherData = new WeatherData(context, response);
                                    if (weatherData != null && weatherData.getCity() != null) {
                                        if (compactMode) {
                                            showCompactWeather(weatherData);
                                        } else {
                                            showFullWeather(weatherData);
                                        }
                                        Helper.saveStringPref(context, WeatherCard.class.getName(), "WEATHER_DATA", response.toString());
                                    } else {
                                        showCachedWeather();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showCachedWeather();
                                }
                            } else {
                                showCachedWeather();
                            }
                            // The progress bar is hidden in full mode after every branch of the
                            // success listener, whichever data ended up on screen.
                            if (!compactMode) {
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showCachedWeather();
                        }
                    },
                    true,
                    false);


        } else {
            // Without a network no request is made; the cached data, or the no-network panel, is
            // shown with a short toast.
            showCachedWeather();
            Toast.makeText(context, "No Network Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the city in order: the argument, then the saved "CITY" preference, then "Delhi".
     */
    private void loadWeatherForCity(String city) {
        if (!Helper.isNonEmpty(city)) {
            String geoCity = Helper.getStringPref(context, WeatherCard.class.getName(), "CITY");
            if (Helper.isNonEmpty(geoCity)) {
                city = geoCity;
            } else {
                city = "Delhi";
            }
        }
        requestWeather(city);
    }

    private void requestWeather(String selectedCity) {
        // Runs of whitespace become a single %20, e.g. "New  York" becomes "New%20York"; no other
        // characters are encoded.
        String riwayatUrl = AppConfiguration.WEATHER + selectedCity;
        riwayatUrl = riwayatUrl.replaceAll("\\s+", "%20");
        // Full mode shows the progress bar and hides the no-network panel for the new request.
        if (!compactMode) {
            progressBar.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
        }
        fetchWeather(riwayatUrl);
    }

    /**
     * Binds the compact layout's views and picks the dark or light card background from the
     * dark-mode setting.
     */
    private void bindCompactViews(View view) {
        tempText = (TextView) view.findViewById(R.id.tvTemp);
        cityText = (TextView) view.findViewById(R.id.tvCityName);
        windText = (TextView) view.findViewById(R.id.wind);
        weatherImage = (ImageView) view.findViewById(R.id.weatherImage);
        humidityText = (TextView) view.findViewById(R.id.tvHumidity);
        aqiText = (TextView) view.findViewById(R.id.tvAQI);
        forecastRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewForecast);
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.noNetworkLayout);
        weatherLayout = (ConstraintLayout) view.findViewById(R.id.cl_weather);
        weatherParentLayout = (ConstraintLayout) view.findViewById(R.id.clParent);
        if(Helper.getInstance().isDarkModeOn(context)){
            weatherParentLayout.setBackgroundResource(R.drawable.weather_card_dark);
        }else {
            weatherParentLayout.setBackgroundResource(R.drawable.weather_card_light);

        }

    }

    /**
     * Sets up the full card. The category is stored before bindViews because bindViews reads its
     * margins. bindViews must run before the layout listener is added and before loading starts,
     * because both the listener and the request callbacks use the bound views.
     */
    public void initFull(View view, String city, Category category) {

        try {
            if (category instanceof WeatherCategory) {
                weatherCategory = (WeatherCategory) category;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        bindViews(view);
        // Runs on each global layout until a width is recorded. On the first pass with a width of
        // 0 it removes itself, stores the measured width and redraws the AQI marker if data is
        // already there. If bindViews already read a non-zero width, this listener never removes
        // itself and does nothing.
        aqiFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (aqiFrameWidth == 0) {

                    aqiFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    aqiFrameWidth = aqiFrame.getMeasuredWidth();
                    if (weatherData != null) {
                        updateAqi(weatherData);
                    }

                }
            }
        });
        loadWeatherForCity(city);

        changeCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity. The picker's result is delivered to that
                // activity's onActivityResult under MainActivityNewDesign.cityPickerRequestCode.
                Activity activity = (Activity) context;
                String googlePlaceApiKey = "";
                if (AppConfiguration.getInstance(context).platFormConfig != null)
                    googlePlaceApiKey = AppConfiguration.getInstance(context).platFormConfig.getGooglePlaceApiKey();

                // Without a Places key the click does nothing. Places is initialized once, and the
                // overlay picker returns only a place's ID and name.
                if (Helper.isNonEmpty(googlePlaceApiKey)) {
                    if (!Places.isInitialized()) {
                        Places.initialize(context.getApplicationContext(), googlePlaceApiKey);
                    }
                    List fields = Arrays.asList(Place.Field.ID, Place.Field.NAME);
                    Intent intent = new Autocomplete.IntentBuilder(
                            AutocompleteActivityMode.OVERLAY, fields)
                            .build(context);
                    activity.startActivityForResult(intent, MainActivityNewDesign.cityPickerRequestCode);

                }
            }
        });

        // Retry ignores the city first passed to initFull and uses the saved "CITY" preference,
        // else "Delhi".
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String geoCity = Helper.getStringPref(context, WeatherCard.class.getName(), "CITY");
                if (Helper.isNonEmpty(geoCity)) {
                    loadWeatherForCity(geoCity);
                } else {
                    loadWeatherForCity("Delhi");
                }
            }
        });

        // Setting a listener makes the card clickable, so taps on it are consumed here and do
        // nothing.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeatherCard();
            }
        });

    }

    /**
     * Sets up the compact card. compactMode is set before binding and loading because
     * requestWeather and the response listener branch on it. No layout listener or click handlers
     * are added in this mode.
     */
    public void initCompact(View view, String city, Category category) {
        try {
            if (category instanceof WeatherCategory) {
                weatherCategory = (WeatherCategory) category;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        compactMode = true;
        bindCompactViews(view);
        loadWeatherForCity(city);
    }

    /**
     * Maps a weather description to a drawable by exact, case-insensitive match, e.g. "Light Rain"
     * becomes "light rain", which returns the rain icon. A null type or any text not listed falls
     * back to the sunny icon.
     */
    public int getWeatherIcon(String type) {
        if (type == null) {
            return R.drawable.sunny_2;
        }
        switch (type.toLowerCase()) {
            case "squalls":
                return R.drawable.squalls;
            case "thunderstorm":
            case "thunderstorm with light rain":
            case "heavy thunderstorm":
            case "light thunderstorm":
            case "thunderstorm with rain":
            case "thunderstorm with heavy rain":
                return R.drawable.rain_with_thunder;
            case "shower sleet":
            case "light shower sleet":
                return R.drawable.sleet;
            case "overcast clouds":
            case "broken clouds":
            case "scattered clouds":
            case "fog":
                return R.drawable.day_cloud;
            case "few clouds":
                return R.drawable.sunny_with_cloud;
            case "tornado":
                return R.drawable.tornado;
            case "light rain":
            case "moderate rain":
            case "heavy intensity rain":
            case "freezing rain":
                return R.drawable.rain;
            case "light snow":
            case "snow":
            case "heavy snow":
                return R.drawable.snowfall;
            case "dust":
                return R.drawable.dust;
            case "haze":
                return R.drawable.haze;
            case "mist":
                return R.drawable.mist;
            case "sand":
                return R.drawable.sand;
            case "sleet":
                return R.drawable.sleet_new;
            case "volcanic ash":
                return R.drawable.volcanic_ash;
            default:
                return R.drawable.sunny_2;
        }
    }

}
