package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.entity.Category;

/** A web series opened from a story, a section or a push (extra "catData": the series' category). */
public class WebSeriesDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Category category = getIntent().getParcelableExtra("catData");
        if (category == null) {
            finish();
            return;
        }
        TextView title = new TextView(this);
        title.setText(category.Name);
        setContentView(title);
        setTitle(category.Name);
    }
}
