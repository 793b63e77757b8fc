package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The e-paper home of an app whose news feeds are off: the e-paper home feed
 * (app.epaper.HomeEpaperFragment) in a full-screen container.
 */
public class HomeActivity extends AppCompatActivity {

    static final String HOME_FRAGMENT = "app.epaper.HomeEpaperFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment home = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), HOME_FRAGMENT);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.primary, home).commit();
        }
    }
}
