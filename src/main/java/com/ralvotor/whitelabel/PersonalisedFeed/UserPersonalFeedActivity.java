package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.appcompat.app.AppCompatActivity;

/** The user's personalised feed screen. */
public class UserPersonalFeedActivity extends AppCompatActivity {
}
