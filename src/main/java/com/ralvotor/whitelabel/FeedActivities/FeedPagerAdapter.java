/*
 * Supplies one fragment per story to a ViewPager, whose state adapter saves and restores fragment
 * state. Entries whose post type is nativeAds become ad fragments configured from the app's brief
 * native-ad settings; all others become story card fragments given the whole story list and the
 * brief-mode flag. A small LruCache builds fragments on demand through its create hook, so getItem
 * only asks the cache. destroyItem evicts a position before the base adapter tears its fragment
 * down, so returning to that page builds a fresh fragment. The constructor reads the ad settings
 * once from the global AppConfiguration.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.goodnews.GoodNewsCardFragment;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;

import java.util.ArrayList;

import logging.AppLog;

public class FeedPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The same list is handed to every card fragment, so its order defines each page's position.
     */
    final ArrayList stories;
    CardConfig cardConfig;
    Activity activity;
    private ArrayList extraStories = new ArrayList();
    private boolean briefMode;
    private Context context;
    private boolean nativeAdsEnabled;
    private int nativeAdsCount;
    private NativeAdConfig briefNativeAdConfig;
    private AppAdsConfig appAdsConfig;

    /**
     * On a miss, LruCache calls create and stores a non-null result; if create returns null, get
     * also returns null and nothing is cached.
     */
    private class FragmentCache extends LruCache<Integer, Fragment> {

        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        protected Fragment create(Integer position) {
            Fragment fragment = null;
            NewsStory item = (NewsStory) stories.get(position);
            // Case-insensitive check; the ad fragment receives its position and the shared brief
            // native-ad config.
            if (item.getPostType().equalsIgnoreCase("nativeAds")) {
                fragment = BriefNativeAdFragment.newInstance(position, getBriefNativeAdConfig(FeedPagerAdapter.this));
            } else {
                NewsStory story = (NewsStory) stories.get(position);
                if (story != null)
                    fragment = GoodNewsCardFragment.newInstance(story, stories, cardConfig, position, isBriefMode(FeedPagerAdapter.this));
            }
            return fragment;
        }
    }

    private static NativeAdConfig getBriefNativeAdConfig(FeedPagerAdapter feedPagerAdapter) {
        return feedPagerAdapter.briefNativeAdConfig;
    }

    private static boolean isBriefMode(FeedPagerAdapter feedPagerAdapter) {
        return feedPagerAdapter.briefMode;
    }

    /**
     * Holds at most two fragments; adding a third evicts the least recently used one.
     */
    private final FragmentCache fragmentCache = new FragmentCache(2);

    public FeedPagerAdapter(GoodNewsActivity context,
                            ArrayList stories,
                            LinearLayout parentLayout,
                            CardConfig cardConfig, int cardSlot, FragmentManager fm, boolean isBriefMode) {
        // The state adapter needs the manager to add, remove and save page fragments.
        super(fm);
        this.context = context;
        this.stories = stories;
        this.cardConfig = cardConfig;
        this.activity = context;
        this.briefMode = isBriefMode;
        // A missing piece anywhere in this config chain is printed and swallowed, leaving the ad
        // fields at false, 0 or null.
        try {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
            nativeAdsEnabled = feedsAdsConfig.nativeAdsEnabled;
            briefNativeAdConfig = feedsAdsConfig.briefNativeAdConfig;
            AppLog.debug("Good Story", "brief" + briefNativeAdConfig);
            // The ad count is read only when a brief native-ad config exists; otherwise it stays
            // 0.
            if (briefNativeAdConfig != null)
                nativeAdsCount = briefNativeAdConfig.getNativeAdsCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Evicting first means a later getItem for this position builds a new fragment instead of
        // returning the one being destroyed.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (stories != null && stories.size() > 0)
            return stories.size();
        else return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentCache.get(position);
    }

}
