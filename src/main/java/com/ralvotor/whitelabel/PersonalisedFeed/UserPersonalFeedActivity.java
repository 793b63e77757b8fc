package com.ralvotor.whitelabel.PersonalisedFeed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import settings.BaseActivity;

/**
 * The user's personalised feed screen: its toolbar (the feed page hides and shows it) over the
 * personal feed page, which reads the reader's chosen categories itself. Callers pass the site's
 * categories as "original_categories_to_be_pass".
 */
public class UserPersonalFeedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_personal_feed);
        Toolbar toolbar = findViewById(R.id.personalFeedToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.personal_feed_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.personalFeedContainer, new UserPersonalFeedFragment())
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
