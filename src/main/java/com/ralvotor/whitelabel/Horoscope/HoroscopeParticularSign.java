package com.ralvotor.whitelabel.Horoscope;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.util.ArrayList;
import java.util.Map;

import app.feed2.HoroscopeParticularAdapter;
import horoscope.HoroscopeParticularItem;

/** One sign's horoscope, passed as the HoroscopeData extra: a row per period with its reading. */
public class HoroscopeParticularSign extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope);
        HoroscopeData sign = (HoroscopeData) getIntent().getSerializableExtra("HoroscopeData");
        if (sign == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.horoscopeTitleTV)).setText(sign.d);
        ArrayList<HoroscopeParticularItem> items = new ArrayList<>();
        Map<String, String> periods = HoroscopeDetailsActivity.periods(this);
        for (Map.Entry<String, String> reading : sign.readings.entrySet()) {
            String period = periods.containsKey(reading.getKey()) ? periods.get(reading.getKey()) : reading.getKey();
            items.add(new HoroscopeParticularItem(period, reading.getValue(), R.drawable.ic_time));
        }
        RecyclerView list = findViewById(R.id.horoscopeRV);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HoroscopeParticularAdapter(items, this));
    }
}
