package com.ralvotor.whitelabel.FeedActivities;

import androidx.appcompat.app.AppCompatActivity;

/** The saved stories screen, opened from the home screen's menu. */
public class BookmarkedPostsActivity extends AppCompatActivity {
}
