package com.ralvotor.whitelabel.Horoscope;

import androidx.appcompat.app.AppCompatActivity;

/** The horoscope screen: the signs with their readings. */
public class HoroscopeDetailsActivity extends AppCompatActivity {
}
