package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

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

    /** An episode tapped in the series' list (WebSeriesStoryAdapter) opens as a story. */
    void openStory(NewsStory story) {
        Helper.openStory(this, story, "Web Series");
    }
}
