/*
 * Pages through web stories taken from StoryListHolder, starting at the position passed in the
 * intent. The screen closes at once when no stories are held. A back press from the task root
 * opens the home screen before the screen closes.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import settings.BaseActivity;

public class WebStoryActivity extends BaseActivity {
    private ViewPager viewPager;
    private int startPosition = -1;
    private ArrayList webStories = new ArrayList<>();
    /**
     * Read from the features config; stays false when that config is null, and is passed to the
     * pager adapter.
     */
    private boolean webStoryLinkOpen =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_story);
        try {
            AnalyticsTracker.getInstance(this).trackScreenIfEnabled("Web Story", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig!=null){
            webStoryLinkOpen = AppConfiguration.getInstance().platFormConfig.featuresConfig.isWebStoryLinkOpen;
        }
        viewPager = (ViewPager) findViewById(R.id.viewPagerWebStory);
        // -1 means no start position was given, so the pager stays on its first page.
        startPosition = getIntent().getIntExtra("position", -1);
        if (StoryListHolder.hasData()) {
            webStories = StoryListHolder.getData();
        }
        // Closes before any adapter is built when the holder had no stories.
        if (webStories == null || webStories.size() == 0) {
            finish();
            return;
        }
        WebStoryPagerAdapter webStoryPagerAdapter = new WebStoryPagerAdapter(this, webStories,webStoryLinkOpen);

        viewPager.setAdapter(webStoryPagerAdapter);
        if (startPosition != -1) {
            viewPager.setCurrentItem(startPosition);
        }

    }

    @Override
    public void onBackPressed() {
        // When no activity sits below this one in the task, the home screen is opened before the
        // default back handling closes this one.
        if (isTaskRoot()){
            Helper.openHomeScreen(this);
        }
        super.onBackPressed();
    }
}
