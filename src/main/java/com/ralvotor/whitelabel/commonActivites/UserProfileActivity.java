package com.ralvotor.whitelabel.commonActivites;

import androidx.appcompat.app.AppCompatActivity;

/** The signed-in user's profile screen. */
public class UserProfileActivity extends AppCompatActivity {
}
