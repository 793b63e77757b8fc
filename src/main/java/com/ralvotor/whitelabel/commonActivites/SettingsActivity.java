package com.ralvotor.whitelabel.commonActivites;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.util.ArrayList;

import settings.BaseActivity;
import settings.SettingsFragment;

/**
 * The app settings screen, opened from the home screen's toolbar: its toolbar over the settings
 * page, handed the site's categories ("original_categories_to_be_pass") and the section it was
 * opened from ("from"), as the drawer's settings entry hands them.
 */
public class SettingsActivity extends BaseActivity {

    /** Key of the stored settings session in this screen's preferences. */
    public static final String SESSION_KEY = "session_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.settingsToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);
        if (savedInstanceState == null) {
            ArrayList categories = (ArrayList) getIntent().getSerializableExtra("original_categories_to_be_pass");
            String from = getIntent().getStringExtra("from");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settingsContainer, SettingsFragment.newInstance(categories, from != null ? from : "Feed"))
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
