package com.ralvotor.whitelabel.FeedActivities;

import androidx.appcompat.app.AppCompatActivity;

/** The story search screen, opened from the home screen's search item. */
public class SearchActivityNew extends AppCompatActivity {
}
