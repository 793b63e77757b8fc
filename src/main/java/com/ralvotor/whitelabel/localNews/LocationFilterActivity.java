package com.ralvotor.whitelabel.localNews;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.color.MaterialColors;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.CityDetailsModel;
import com.ralvotor.whitelabel.entity.StateDetailsModel;
import com.ralvotor.whitelabel.entity.designConfigs.ToolBarNewsOption;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import network.RequestManager;
import settings.BaseActivity;

/**
 * The location choice for local news (extras "src": opened from home, and the known
 * "isLatLongAvail"/"lat"/"long"): the cities near the reader (by the coordinates, else by the
 * device's address from the site's ip_url) over the site's popular cities, grouped by state. The
 * reader picks up to the site's selection limit; the choice is saved as "selectedLocation" (per
 * device language, a JSON list of the cities) and the local news of those cities open.
 */
public class LocationFilterActivity extends BaseActivity {

    private final LinkedHashMap<String, CityDetailsModel> selected = new LinkedHashMap<>();
    private ToolBarNewsOption option;
    private LinearLayout nearbyLayout;
    private LinearLayout popularLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_filter);
        Toolbar toolbar = findViewById(R.id.locationFilterToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.location_filter_title);
        option = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getLocationNews();
        nearbyLayout = findViewById(R.id.nearbyCitiesLL);
        popularLayout = findViewById(R.id.popularCitiesLL);
        findViewById(R.id.locationDoneBtn).setOnClickListener(v -> saveAndOpen());

        String websiteKey = AppConfiguration.getInstance(this).websiteKey;
        requestCities(AppConfiguration.GET_POPULAR_CITIES_LISTING + websiteKey, popularLayout);
        if (getIntent().getBooleanExtra("isLatLongAvail", false)) {
            requestCities(AppConfiguration.GET_CITIES_LISTING_BY_LAT_LONG + getIntent().getStringExtra("lat")
                    + "/long/" + getIntent().getStringExtra("long") + "/token/" + websiteKey, nearbyLayout);
        } else if (option != null && !TextUtils.isEmpty(option.getIpUrl())) {
            RequestManager.getInstance(this).requestJson(option.getIpUrl(), response -> {
                String ip = ((JSONObject) response).optString("ip");
                if (!TextUtils.isEmpty(ip)) {
                    requestCities(AppConfiguration.GET_CITIES_LISTING_BY_IP_ADDRESS + ip + "/token/" + websiteKey, nearbyLayout);
                }
            }, error -> {
            }, false, false);
        }
    }

    private void requestCities(String url, LinearLayout into) {
        RequestManager.getInstance(this).requestJson(url, response -> {
            JSONArray data = ((JSONObject) response).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject stateObject = data.optJSONObject(i);
                StateDetailsModel state = new StateDetailsModel();
                state.setName(stateObject.optString("name"));
                List<CityDetailsModel> cities = new ArrayList<>();
                JSONArray cityArray = stateObject.optJSONArray("cities");
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    cities.add(new CityDetailsModel(cityArray.optJSONObject(j)));
                }
                state.setCityDetailsModelList(cities);
                showState(state, into);
            }
            into.setVisibility(into.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }, error -> Toast.makeText(this, AppConfiguration.NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show(), false, false);
    }

    private void showState(StateDetailsModel state, LinearLayout into) {
        TextView heading = (TextView) getLayoutInflater().inflate(R.layout.location_city_item, into, false);
        heading.setText(state.getName());
        heading.setTypeface(null, android.graphics.Typeface.BOLD);
        into.addView(heading);
        for (CityDetailsModel city : state.getCityDetailsModelList()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.location_city_item, into, false);
            row.setText(city.getName());
            row.setTag(city.getId());
            row.setClickable(true);
            row.setOnClickListener(v -> toggle(city));
            into.addView(row);
        }
    }

    private void toggle(CityDetailsModel city) {
        if (selected.containsKey(city.getId())) {
            selected.remove(city.getId());
        } else if (option != null && selected.size() >= option.getSelLimit()) {
            Toast.makeText(this, getString(R.string.location_filter_limit, option.getSelLimit()), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.put(city.getId(), city);
        }
        int selectedColor = Color.parseColor(option != null ? option.getSelectionBgColor() : "#000000");
        for (LinearLayout list : new LinearLayout[]{nearbyLayout, popularLayout}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.getTag() != null) {
                    boolean on = selected.containsKey(row.getTag());
                    row.setBackgroundColor(on ? selectedColor : Color.TRANSPARENT);
                    ((TextView) row).setTextColor(on ? Color.WHITE : MaterialColors.getColor(row, android.R.attr.textColorPrimary));
                }
            }
        }
    }

    private void saveAndOpen() {
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.location_filter_none, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray saved = new JSONArray();
        for (CityDetailsModel city : selected.values()) {
            saved.put(city.toJson());
        }
        RwPref pref = RwPref.getInstance(this, "AppConfig");
        pref.putString("selectedLocation" + Helper.getDeviceLanguageName(), saved.toString());
        pref.commit();
        Intent intent = new Intent(this, LocationNewsActivity.class);
        if (getIntent().getBooleanExtra("isLatLongAvail", false)) {
            intent.putExtra("isLatLongAvail", true);
            intent.putExtra("lat", getIntent().getStringExtra("lat"));
            intent.putExtra("long", getIntent().getStringExtra("long"));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
