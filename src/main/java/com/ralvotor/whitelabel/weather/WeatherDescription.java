package com.ralvotor.whitelabel.weather;

import androidx.appcompat.app.AppCompatActivity;

/** The weather details screen, passed the weatherData extra. */
public class WeatherDescription extends AppCompatActivity {
}
