package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

/**
 * One NewsStoryFragment card per story, for the popular news pager.
 */
public class StoryFragmentAdapter extends FragmentStatePagerAdapter {

    private final ArrayList stories;
    private final CardConfig cardConfig;

    public StoryFragmentAdapter(Activity activity, ArrayList stories, LinearLayout layout, CardConfig cardConfig,
                                int cardLayout, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.stories = stories;
        this.cardConfig = cardConfig;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsStoryFragment.newInstance((NewsStory) stories.get(position), stories, cardConfig, position);
    }

    @Override
    public int getCount() {
        return stories != null ? stories.size() : 0;
    }
}
