package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.EPaper.shelf.ShelfTitleIssuesActivity;

/**
 * An e-paper title opened from a section or a search: shows the title's issues (extras
 * "title_id" and, when an issue was tapped, "volume_id") on the shelf's issues screen.
 */
public class TitleDescriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleId = getIntent().getStringExtra("title_id");
        if (titleId != null) {
            Intent intent = new Intent(this, ShelfTitleIssuesActivity.class);
            intent.putExtra("title_id", titleId);
            intent.putExtra("volume_id", getIntent().getStringExtra("volume_id"));
            startActivity(intent);
        }
        finish();
    }
}
