package app.feed2;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvotor.whitelabel.FeedActivities.BriefFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefNativeAdFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefStoryFragment;
import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedFragment;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The pages of brief (swipe) mode: one BriefStoryFragment per story, and an ad page for the ad
 * placeholders the hosts put into the list. The host is
 * either BriefFragment (with its category) or the personalised feed.
 */
public class PagerFeedAdapter extends FragmentStatePagerAdapter {

    ArrayList stories;
    final Activity activity;
    final OtherConfigModel config;
    final BriefFragment briefHost;
    final UserPersonalFeedFragment personalHost;
    final Category category;
    private NativeAdConfig briefNativeAdConfig;
    private boolean loading;
    private final IdentityHashMap<Object, Object[]> shown = new IdentityHashMap<>();

    public PagerFeedAdapter(Activity activity, FragmentManager fm, ArrayList stories, OtherConfigModel config, BriefFragment host, Category category) {
        this(activity, fm, stories, config, host, null, category);
    }

    public PagerFeedAdapter(Activity activity, FragmentManager fm, ArrayList stories, OtherConfigModel config, UserPersonalFeedFragment host) {
        this(activity, fm, stories, config, null, host, new Category());
    }

    PagerFeedAdapter(Activity activity, FragmentManager fm, ArrayList stories, OtherConfigModel config, BriefFragment briefHost, UserPersonalFeedFragment personalHost, Category category) {
        super(fm);
        this.activity = activity;
        this.stories = stories;
        this.config = config;
        this.briefHost = briefHost;
        this.personalHost = personalHost;
        this.category = category;
        try {
            briefNativeAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.briefNativeAdConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While set, the next notifyDataSetChanged rebuilds every page (the list was reloaded).
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        loading = false;
    }

    @Override
    public Fragment getItem(int position) {
        NewsStory story = (NewsStory) stories.get(position);
        String type = story.getPostType();
        // The hosts' ad placeholders ("nativeAds", "briefAds", "bannerAds", "topAds") get the ad page.
        if (type != null && type.endsWith("Ads")) {
            return BriefNativeAdFragment.newInstance(position, briefNativeAdConfig);
        }
        return BriefStoryFragment.newInstance(story, stories, config, position, briefHost, personalHost, category);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        shown.put(page, new Object[]{position, stories.get(position)});
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        shown.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        if (loading) {
            return POSITION_NONE;
        }
        // A page stays while the story it was built for is still at its position; otherwise it is
        // rebuilt.
        Object[] entry = shown.get(object);
        if (entry != null) {
            int position = (Integer) entry[0];
            if (position < getCount() && stories.get(position) == entry[1]) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return stories == null ? 0 : stories.size();
    }
}
