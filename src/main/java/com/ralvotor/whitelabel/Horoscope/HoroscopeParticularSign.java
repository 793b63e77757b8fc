package com.ralvotor.whitelabel.Horoscope;

import androidx.appcompat.app.AppCompatActivity;

/** One sign's horoscope, passed as the HoroscopeData extra. */
public class HoroscopeParticularSign extends AppCompatActivity {
}
