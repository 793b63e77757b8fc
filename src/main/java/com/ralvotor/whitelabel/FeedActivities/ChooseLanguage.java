package com.ralvotor.whitelabel.FeedActivities;

import androidx.appcompat.app.AppCompatActivity;

/** The language (site) chooser; its class name also names the preferences that hold the chosen site. */
public class ChooseLanguage extends AppCompatActivity {
}
