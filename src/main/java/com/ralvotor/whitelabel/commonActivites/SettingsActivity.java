package com.ralvotor.whitelabel.commonActivites;

import androidx.appcompat.app.AppCompatActivity;

/** The app settings screen, opened from the home screen's menu. */
public class SettingsActivity extends AppCompatActivity {

    /** Key of the stored settings session in this screen's preferences. */
    public static final String SESSION_KEY = "session_key";
}
