package com.ralvotor.whitelabel.localNews;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Local news on its own screen: hosts the local-news fragment and hands it the location extras
 * ("isLatLongAvail", "lat", "long") as its arguments.
 */
public class LocationNewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            LocationNewsBaseFragment fragment = new LocationNewsBaseFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
