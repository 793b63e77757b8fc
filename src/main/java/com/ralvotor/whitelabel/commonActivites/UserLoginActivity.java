package com.ralvotor.whitelabel.commonActivites;

import androidx.appcompat.app.AppCompatActivity;

/** The sign-in screen, opened from the home screen's account item when nobody is signed in. */
public class UserLoginActivity extends AppCompatActivity {
}
