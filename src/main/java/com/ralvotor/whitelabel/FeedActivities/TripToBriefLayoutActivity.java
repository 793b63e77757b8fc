/*
 * Marks the brief introduction as already seen, then shows brief pages in a vertical pager backed
 * by BriefPagerAdapter.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CustomVerticalViewPager;

import app.feed2.BriefPagerAdapter;
import settings.BaseActivity;

public class TripToBriefLayoutActivity extends BaseActivity {

    private TripToBriefLayoutActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brief_layout_trip);
        activity = this;

        // Saves false for first_time_brief, keyed with MainActivityNewDesign's class name.
        Helper.saveBooleanPref(this, MainActivityNewDesign.class.getName(), "first_time_brief", false);

        setupPager();
    }

    private void setupPager(){
        CustomVerticalViewPager verticalViewPager = (CustomVerticalViewPager) findViewById(R.id.vPager);
        // Limits the pages held off screen to one on each side.
        verticalViewPager.setOffscreenPageLimit(1);

        BriefPagerAdapter briefPagerAdapter = new BriefPagerAdapter(activity, getSupportFragmentManager());

        verticalViewPager.setAdapter(null);
        verticalViewPager.setAdapter(briefPagerAdapter);
    }
}
