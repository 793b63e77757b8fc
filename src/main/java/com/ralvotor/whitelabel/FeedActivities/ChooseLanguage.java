package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The language (site) chooser; its class name also names the preferences that hold the chosen site. */
public class ChooseLanguage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sites list and its Go button are ChooseLanguageFragment's.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChooseLanguageFragment()).commitNow();
        }
    }
}
