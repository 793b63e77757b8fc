package com.ralvotor.whitelabel.localNews;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The location choice for local news (extras "src": opened from home, and the known
 * "isLatLongAvail"/"lat"/"long"): goes on to the local news of that location.
 */
public class LocationFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LocationNewsActivity.class);
        if (getIntent().getBooleanExtra("isLatLongAvail", false)) {
            intent.putExtra("isLatLongAvail", true);
            intent.putExtra("lat", getIntent().getStringExtra("lat"));
            intent.putExtra("long", getIntent().getStringExtra("long"));
        }
        startActivity(intent);
        finish();
    }
}
