package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import settings.BaseActivity;

/**
 * The saved stories screen, opened from the home screen's menu: its toolbar over the saved
 * stories page (BookmarksFragment, which asks this screen to redraw its menu when the last story
 * is removed).
 */
public class BookmarkedPostsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarked_posts);
        Toolbar toolbar = findViewById(R.id.bookmarksToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.bookmarks_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bookmarksContainer, new BookmarksFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
