package com.ralvotor.whitelabel.commonActivites;

import androidx.appcompat.app.AppCompatActivity;

/** The notification settings screen, opened from the notification hub's settings item. */
public class NotificationControlActivity extends AppCompatActivity {
}
