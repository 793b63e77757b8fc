package com.ralvotor.whitelabel.Horoscope;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.RwPref;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.feed2.HoroscopeAdapter;
import network.RequestManager;

/**
 * The horoscope screen: the signs of the day's horoscope (AppConfiguration.horoscopeUrl) under a
 * header row; picking one saves it as the reader's sign and opens its readings.
 */
public class HoroscopeDetailsActivity extends AppCompatActivity implements HoroscopeAdapter.OnHoroscopeSelectedListener {

    private final ArrayList<Object> signs = new ArrayList<>();
    private RecyclerView signList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope);
        ((TextView) findViewById(R.id.horoscopeTitleTV)).setText(R.string.horoscope_title);
        signList = findViewById(R.id.horoscopeRV);
        signList.setLayoutManager(new LinearLayoutManager(this));
        signs.add(new HoroscopeData()); // row 0: the header
        signList.setAdapter(new HoroscopeAdapter(signs, this, this));
        RequestManager.getInstance(this).requestJson(AppConfiguration.horoscopeUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                showSigns(response);
            }
        }, error -> error.printStackTrace(), true, false);
    }

    private void showSigns(JSONObject response) {
        addSigns(this, response, signs);
        signList.getAdapter().notifyDataSetChanged();
    }

    /** Adds the signs of a horoscope answer to the list (the home's horoscope section lists them too). */
    public static void addSigns(android.content.Context context, JSONObject response, ArrayList<Object> signs) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null || !response.optBoolean("status")) {
            return;
        }
        LinkedHashMap<String, String> periods = periods(context);
        Iterator<String> names = data.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject sign = data.optJSONObject(name);
            if (sign != null) {
                signs.add(new HoroscopeData(context, sign, name, periods));
            }
        }
    }

    /** The periods the readings come in (keys_horoscope_period), named by values_horoscope_period. */
    static LinkedHashMap<String, String> periods(android.content.Context context) {
        String[] keys = context.getResources().getStringArray(R.array.keys_horoscope_period);
        String[] values = context.getResources().getStringArray(R.array.values_horoscope_period);
        LinkedHashMap<String, String> periods = new LinkedHashMap<>();
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            periods.put(keys[i], values[i]);
        }
        return periods;
    }

    @Override
    public void onHoroscopeSelected(boolean isSelected, HoroscopeData selectedHoroscope) {
        selectedHoroscope.select(RwPref.getInstance(this, HoroscopeDetailsActivity.class.getName()));
        Intent intent = new Intent(this, HoroscopeParticularSign.class);
        intent.putExtra("showDetails", true);
        intent.putExtra("HoroscopeData", selectedHoroscope);
        startActivity(intent);
    }
}
