/*
 * Shows a personalised story feed built from locally stored stories of the user's chosen
 * categories, and mixes native, banner and top ads into it. LoadStoriesTask reads stories from the
 * local database, newest first. When too few are found, server pages are fetched and stored by
 * SaveStoriesTask, and the local read runs again. The loaded list is wrapped in a single DataModel
 * held by both dataModels and latestStories. It is shown in one of three modes chosen at setup
 * from the design config: a flip view, a vertical pager, or a two-column grid backed by
 * MainFeedAdapter. In grid mode, field counters decide where ad placeholders go, the banner slots
 * are then loaded one at a time, and ad views are paused, resumed and destroyed with the fragment.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdSize;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.FeedActivities.FeedListingFragment;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.flipViewPager.FlipView;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;
import com.ralvotor.whitelabel.other.utilities.CustomVerticalViewPager;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;
import com.ralvotor.whitelabel.other.utilities.PageTransformer;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;

import ads.BannerAdManager;
import ads.ErrorCallback;
import ads.FeedHelper;
import app.feed.MainFeedAdapter;
import app.feed2.FlipPagerAdapter;
import app.feed2.PagerFeedAdapter;
import cache.CategoryPrefs;
import network.RequestManager;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import logging.AppLog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import pubmaticads.PubmaticAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FeedActionListener so the card adapters can report taps, share requests and comment
 * requests back through onItemAction. The same instance is also passed into the pager and flip
 * adapters it builds.
 */
public class UserPersonalFeedFragment extends Fragment implements FlipPagerAdapter.FeedActionListener {
    /**
     * Host activity, assigned in initViews. Later code casts it to Activity for ad loading and to
     * UserPersonalFeedActivity for action bar handling.
     */
    private Context context;
    private LinearLayout errorLayout;
    private RelativeLayout progressLayout;
    /**
     * Stories read from the local database so far, across all pages. Its size decides the empty
     * state and whether another server page is tried, and resetFeed clears it.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();
    /**
     * Next server page to request. It is advanced on retries and when the local count falls
     * behind, and resetFeed sets it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Number of rows in the local story table right after SaveStoriesTask stored the last server
     * response.
     */
    private int recordCount;
    /**
     * Lets an empty local read start one server fetch. onPostExecute clears it as that fetch
     * starts; retries, resetFeed and the grid scroll listener set it again.
     */
    private boolean hasNextPage = true;
    /**
     * Set true whenever a local read or a save finishes. The grid scroll listener only starts
     * another load while it is true and clears it at once, so one scroll burst starts one load.
     */
    private boolean loadingMore = false;
    private CustomVerticalViewPager verticalPager;
    private FlipView flipView;
    private FlipPagerAdapter flipAdapter;
    private PagerFeedAdapter pagerAdapter;
    private boolean feedEnabled;
    /**
     * Date string of the oldest story in the last local read. Once stories are held, the next read
     * asks only for stories dated before it, which pages backwards through the store.
     */
    private String lastDateString;
    /**
     * Row count of the local store taken at the last read. Compared with recordCount, it shows
     * whether the server added stories; being a double, it also keeps the page computation in
     * floating point.
     */
    private double totalCount;
    /**
     * Category ids queried by LoadStoriesTask, rebuilt from the selected ids in CategoryPrefs plus
     * the comma separated preference string.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private TextView newPostTextView;
    private RecyclerView recyclerView;
    /**
     * Grid adapter, created only in grid mode. A null value means the flip view or the vertical
     * pager is in use.
     */
    private MainFeedAdapter storyAdapter;
    private Category currentCategory;
    /**
     * Both flags are read from the brief card config in initViews. storyDetailEnabled is set
     * before initViewPager runs, so the right click listener gets installed.
     */
    private boolean storyDetailEnabled = true, overlayEnabled = false;
    private Handler handler;
    /**
     * Posted by toggleActionBar to hide the toolbar again three seconds later. A missing action
     * bar throws a NullPointerException, which is ignored.
     */
    Runnable hideActionBarTask = new Runnable() {
        @Override
        public void run() {
            try
            {
                ((UserPersonalFeedActivity)context).getSupportActionBar().hide();
            }
            catch (NullPointerException npe)
            {
                //fail silently
            }
        }
    };
    /**
     * Holds one DataModel over the current story list; adapters, ad insertion and lifecycle ad
     * handling all read index 0. The ad helpers clear it and put a new DataModel in that place.
     */
    private ArrayList<DataModel> dataModels;
    private AppAdsConfig appAdsConfig;
    private boolean nativeAdsEnabled;
    /**
     * Gap between native ads used by insertNativeAds, taken from the brief native ad config. It
     * stays 0, which turns that insertion off, unless loadAdsConfig ran.
     */
    private int nativeAdsCount;
    private NativeAdLoader nativeAdLoader;
    private BannerAdConfig bannerAdConfig;
    private FeedsAdsConfig feedsAdsConfig;
    /**
     * Registered in onAttach, before the fragment is created, as registerForActivityResult
     * requires. It is used to open comments, and an OK result redraws the flip view.
     */
    private ActivityResultLauncher activityResultLauncher;
    private String saveMessage;
    /**
     * Layout and story from the last share request. They are kept so onRequestPermissionsResult
     * can finish the share after the permission dialog returns.
     */
    private LinearLayout selectedLayout;
    private NewsStory selectedStory;
    /**
     * Second list that gets the same DataModel as dataModels after each load. The grid adapter
     * takes it as its filtered list.
     */
    private ArrayList<DataModel> latestStories;
    private View rootView;
    private FeedHelper feedHelper;
    private int topOffset = 0;
    private GridLayoutManager layoutManager;

    /**
     * True once insertTopAd has placed a top ad at index 0. Later calls overwrite that slot
     * instead of adding another one, and resetFeed clears the flag.
     */
    private boolean topAdInserted;
    /**
     * Top banner settings from the programmatic ads config. When this is enabled, resolveSpanSize
     * moves the half width cards down one position.
     */
    private AdConfig topAdConfig;

    /**
     * Multiplier of the ad interval for the next slot. Each interval helper bumps it per attempt
     * and takes it back when the slot falls past the list end, so the next pass retries the same
     * multiplier.
     */
    private int nativeAdCounter = 1;
    /**
     * Index where the last interval ad went; the next slot is counted on from here.
     */
    private int nativeAdIndex = 0;
    private ArrayList<Integer> bannerIndices = new ArrayList<>();
    /**
     * A new manager is created by each insertAds call. loadBannerAdInto and loadBannerAd skip the
     * request while it is null.
     */
    BannerAdManager bannerAdManager;
    /**
     * Start of the interval loops on the next pass. It is set to the list size once a slot no
     * longer fits.
     */
    private int insertedCount = 0;
    /**
     * Multiplier and last index for banner slots in insertNativeAndBannerAds, handled the same way
     * as the native counters.
     */
    private int bannerCounter = 1;
    private int bannerIndex = 0;
    /**
     * Loop start for the banner-first branch of insertNativeAndBannerAds.
     */
    private int bannerListIndex = 0;
    /**
     * Loaded native ads waiting to be shown. The loader callbacks replace it whole through
     * setAdQueue, and it is handed to the grid adapter after each ad pass.
     */
    private Queue<NewsStory> adQueue = new LinkedList<>();
    /**
     * First index queueBannerAds scans for banners. It is set to the list size once the pending
     * queue drains, so the next scan only covers items added after that.
     */
    int bannerScrollIndex = 0;
    /**
     * Indices of banner stories still to be requested; loadBannerAd takes them from the front, one
     * at a time.
     */
    private ArrayList<Integer> pendingBannerIndices = new ArrayList<>();
    /**
     * Extra server pages fetched because fewer than six stories were held. It is capped at five
     * and reset by resetFeed.
     */
    int retryCount = 0;


    /**
     * Called from the native ad loader callbacks; the new queue replaces the current one rather
     * than being merged into it.
     */
    public void setAdQueue(Queue<NewsStory> adQueue) {
        this.adQueue = adQueue;
    }

    public Queue<NewsStory> getAdQueue() {
        return adQueue;
    }

    /**
     * Jumps the vertical pager to its first page. The null check covers calls made before
     * initViews has found the pager; any other failure is printed and ignored.
     */
    public void scrollToTop() {
        try {
            if (verticalPager != null) {
                verticalPager.setCurrentItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the toolbar after a page change or a flip, but only when the config asks for a hidden
     * toolbar. A host without an action bar is ignored.
     */
    public void hideActionBar() {
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isHideToolbar) {
            try
            {
                ((UserPersonalFeedActivity)context).getSupportActionBar().hide();
            }
            catch (NullPointerException npe)
            {
                //fail silently
            }
        }
    }
    /**
     * Shows or hides the toolbar on a tap, then restarts the three second timer. Removing the
     * pending task first means only the last tap schedules the hide. It uses handler, so initViews
     * must have run.
     */
    public void toggleActionBar() {
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isHideToolbar) {
            try
            {
                if (((UserPersonalFeedActivity)context).getSupportActionBar().isShowing())
                    ((UserPersonalFeedActivity)context).getSupportActionBar().hide();
                else
                    ((UserPersonalFeedActivity)context).getSupportActionBar().show();
            }
            catch (NullPointerException npe)
            {
                //fail silently
            }

            handler.removeCallbacks(hideActionBarTask);
            handler.postDelayed(hideActionBarTask, 3000);
        }
    }
    /**
     * Rebuilds categoryNames and starts a load. fetchStories repeats the same rebuild before
     * reading, so the read always sees the current preferences.
     */
    public void refreshCategories() {
        CategoryPrefs prefs = CategoryPrefs.store;
        AppLog.debug(prefs.getSelectedIds().size() + "");
        categoryNames.clear();

        if (prefs.getSelectedIds().size() > 0) {
            categoryNames.addAll(prefs.getSelectedIds());
        }

        // The stored preference has the form of a printed list, for example "[12, 15]". The
        // brackets are removed, the rest is split on commas, and each part is trimmed, giving "12"
        // and "15".
        String categoryPref = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "preferCategory" + "" + AppConfiguration.getInstance(context).websiteId);
        categoryPref = categoryPref.replace("[", "");
        categoryPref = categoryPref.replace("]", "");

        String[] categoryArr = categoryPref.split(",");
        for (String sub : categoryArr) {
            categoryNames.add(sub.trim());
        }

        fetchStories();
    }
    /**
     * True when WRITE_EXTERNAL_STORAGE is granted; the share action checks it before saving the
     * card image.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Dispatches card actions by the from code. 1 is a tap that toggles the toolbar or opens the
     * story detail; 2 saves and shares the card image; 3 opens the detail directly; 4 opens
     * comments. storyPos indexes the story list of dataModels index 0.
     */
    @Override
    public void onItemAction(int storyPos, int from, LinearLayout layout) {
        if (from == 1) {
            if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isHideToolbar) {
                toggleActionBar();
            } else if (getFeaturedCardConfig().storyDetail) {
                Helper.openStoryDetail(getActivity(), dataModels.get(0).getNewStories(), storyPos, 2, dataModels.get(0).getCurrentCat(), 1, "Brief News");
            }
        } else if (from == 2) {
            // Kept in fields because, when the permission is missing, the share is finished later
            // in onRequestPermissionsResult.
            selectedLayout = layout;
            selectedStory = dataModels.get(0).getNewStories().get(storyPos);
            // A configured save message replaces the stored one; an empty config keeps whatever
            // saveMessage already held.
            if (!TextUtils.isEmpty(getFeaturedCardConfig().saveMsg))
                saveMessage = getFeaturedCardConfig().saveMsg;
            if (hasStoragePermission())
                new ShareImageIntent(context, selectedStory, layout, "", true, saveMessage);
            else
                requestStoragePermission();
        } else if (from == 3) {
            Helper.openStoryDetail(getActivity(), dataModels.get(0).getNewStories(), storyPos, 2, dataModels.get(0).getCurrentCat(), 1, "Brief News");
        } else if (from == 4) {
            Helper.openCommentActivity(context, dataModels.get(0).getNewStories().get(storyPos), activityResultLauncher);
        }
    }
    /**
     * Requests one page of stories and stores it. A response with status true and a non-empty data
     * array goes to SaveStoriesTask, and saveStories decides whether a fresh local read follows. A
     * false status, empty data or a network error only calls showEmptyState, which does nothing
     * while stories are held.
     */
    public void fetchFromUrl(String url, final boolean saveStories) {
        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                if (response.optBoolean("status")) {
                    JSONArray data = response.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        new SaveStoriesTask(data, saveStories).execute();
                    } else
                        showEmptyState();
                } else
                    showEmptyState();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                showEmptyState();
            }
        }, true, false);
    }

    /**
     * Builds a new flip adapter over the first DataModel's stories and the first other-category
     * design entry. The guard skips this when the fragment is not attached or nothing is loaded,
     * since getChildFragmentManager needs an attached fragment.
     */
    private void showFlipAdapter() {
        if (getActivity() != null && isAdded() && dataModels != null && dataModels.size() > 0) {
            OtherConfigModel categoryConfig = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(0);
            flipAdapter = new FlipPagerAdapter(getActivity(), getChildFragmentManager(), dataModels.get(0).getNewStories(), categoryConfig, UserPersonalFeedFragment.this, new Category());
            flipAdapter.setFeedActionListener(this);
            flipView.setAdapter(flipAdapter);
        }
    }
    /**
     * Vertical pager counterpart of showFlipAdapter; each load installs a new adapter.
     */
    private void showPagerAdapter() {
        if (getActivity() != null && isAdded() && dataModels != null && dataModels.size() > 0) {
            OtherConfigModel categoryConfig = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(0);
            pagerAdapter = new PagerFeedAdapter(getActivity(), getChildFragmentManager(), dataModels.get(0).getNewStories(), categoryConfig, UserPersonalFeedFragment.this);
            verticalPager.setAdapter(pagerAdapter);
        }
    }
    /**
     * Reads the native ad switch and gap for the brief layouts into the fields used by
     * insertNativeAds. A missing config leaves them false and 0, and the exception is only
     * printed.
     */
    private void loadAdsConfig() {
        try {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            FeedsAdsConfig adsConfig = appAdsConfig.feedsAdsConfig;
            nativeAdsEnabled = adsConfig.nativeAdsEnabled;
            NativeAdConfig nativeAdConfig = adsConfig.briefNativeAdConfig;
            if (nativeAdConfig != null)
                nativeAdsCount = nativeAdConfig.getNativeAdsCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets up the vertical pager. On first setup the adapter assigned here is still null;
     * showPagerAdapter installs the real one once stories arrive.
     */
    private void initViewPager() {

        verticalPager.setPageTransformer(true, new PageTransformer());
        verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                AppLog.info("position of swipe- " + i);
                // Each page change notifies the adapter so the pager re-reads its current list,
                // then hides the toolbar.
                if (pagerAdapter != null)
                    pagerAdapter.notifyDataSetChanged();
                hideActionBar();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        verticalPager.setAdapter(pagerAdapter);
        // A tap either toggles the toolbar or, when story detail is enabled, opens the detail
        // screen at the tapped index. With both off, no click listener is set.
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isHideToolbar) {
            verticalPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    toggleActionBar();
                }
            });
        } else if (storyDetailEnabled) {
            verticalPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {

                    Helper.openStoryDetail((Activity) context, dataModels.get(0).getNewStories(), i, 2, dataModels.get(0).getCurrentCat(), 1, "Brief News");

                }
            });
        }
    }
    /**
     * Switches the screen to the flip view used for overlay mode 2. Like initViewPager, it
     * attaches an adapter that stays null until showFlipAdapter runs.
     */
    private void initFlipView() {
        verticalPager.setVisibility(View.GONE);
        flipView.setVisibility(View.VISIBLE);
        flipView.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlip(FlipView v, int position, long id) {
                AppLog.info("position of swipe- " + position);
                hideActionBar();
            }
        });
        flipView.setAdapter(flipAdapter);
    }
    /**
     * onRequestPermissionsResult matches request code 112 to finish the share.
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }
    /**
     * Puts the top banner at index 0 of source and returns the same list. The first call inserts
     * it and sets topAdInserted; later calls overwrite index 0, so repeated ad passes never add a
     * second top slot. Width and height go through Integer.parseInt and must be numeric.
     */
    private ArrayList<NewsStory> insertTopAd(Activity activity, ArrayList<NewsStory> source) {
        if (topAdConfig != null && topAdConfig.isEnable()) {

            AdSize adSize = new AdSize(Integer.parseInt(topAdConfig.getWidth()), Integer.parseInt(topAdConfig.getHeight()));
            if (!topAdInserted) {
                NewsStory topAd = getTopAdStory(activity, source);
                loadBannerAdInto(activity, topAd, adSize, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(), topAdConfig.getAdType());
                source.add(0, topAd);
                topAdInserted = true;
            } else {
                NewsStory topAd = getTopAdStory(activity, source);
                loadBannerAdInto(activity, topAd, adSize, topAdConfig.getAdUnitID(), topAdConfig.getPubmaticAdUnitID(), topAdConfig.getAdType());
                source.set(0, topAd);
            }
        }
        return source;
    }
    /**
     * Reuses the story at index 0 when it is a top ad that already has an ad view, so a banner it
     * holds survives another pass. Otherwise it returns a new story marked topAds.
     */
    private NewsStory getTopAdStory(Activity activity, ArrayList<NewsStory> source) {
        if (source.size() > 0 && source.get(0) != null && source.get(0).getAdView() != null && source.get(0).postType.equalsIgnoreCase("topAds"))
            return source.get(0);
        else {
            NewsStory topAd = new NewsStory(activity);
            topAd.postType = "topAds";
            return topAd;
        }
    }
    /**
     * Asks bannerAdManager to fill the story with a banner of the given size on the UI thread.
     * Nothing is requested when feed ads are off or the ad unit id is empty, and both cases are
     * logged as failures. The manager is read when the posted task runs, not when this method is
     * called.
     */
    private void loadBannerAdInto(Activity activity, NewsStory story, AdSize adSize, String adUnitID, String pubId, AdConfigContext adType) {
        if (activity != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.status) {
            if (TextUtils.isEmpty(adUnitID)) {
                AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-top", "ad_unit_id_empty", "banner_ad_failure");
                return;
            }
            activity.runOnUiThread(() -> {
                if (bannerAdManager != null)
                    bannerAdManager.loadCustomSizeBanner(adSize, adUnitID, pubId, story, true, false, null, null, null, adType);
            });
        } else
            AnalyticsTracker.getInstance(activity).logAdReason("banner", this.getClass().getName(), "Banner-top", "feed_config_disable", "banner_ad_failure");
    }
    /**
     * Grid span for an adapter position; the parameter named spanSize holds the position. Full
     * width is 2 spans, half width 1. Positions 1 and 2 get half width when the chosen section
     * config has a sub featured card config, and an enabled top ad shifts this to 2 and 3. With a
     * top ad, positions 0 and 1 take 2 spans each while 2 and 3 share one row.
     */
    private int resolveSpanSize(int spanSize, Activity activity, Category category) {
        SectionConfig featuredCardConfig = null;

        // This fragment only passes currentCategory, whose type is news, so the lookup ends in the
        // other-category list or the news config.
        if (category.type.equalsIgnoreCase("videos")) {
            featuredCardConfig = AppConfiguration.getInstance(activity).design.videoConfig;
        } else if (category.type.equalsIgnoreCase("photos")) {
            featuredCardConfig = AppConfiguration.getInstance(activity).design.photoConfig;
        } else if (category.type.equalsIgnoreCase("audio")) {
            featuredCardConfig = AppConfiguration.getInstance(activity).design.audioConfig;
        } else if (category.type.equalsIgnoreCase("review")) {
            featuredCardConfig = AppConfiguration.getInstance(activity).design.reviewConfig;
        } else {
            try {
                OtherCategoryConfig otherCategoryConfig = AppConfiguration.getInstance(activity).design.otherCategoryConfig;
                ArrayList<String> otherCatIdList = otherCategoryConfig.catIdList;
                // Picks the design entry at the same index as the category id in catIdList, so the
                // two lists must stay parallel. Any failure falls back to the news config.
                if (otherCategoryConfig.isOtherCatEnable && otherCatIdList.size() > 0 && otherCatIdList.contains(category.categoryId)) {
                    int index = otherCatIdList.indexOf(category.categoryId);
                    featuredCardConfig = otherCategoryConfig.otherConfigModelList.get(index).otherCategoryConfigDesign;
                } else
                    featuredCardConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
            } catch (Exception e) {
                e.printStackTrace();
                featuredCardConfig = AppConfiguration.getInstance(activity).design.newsCategoryConfig;
            }
        }

        int firstAdPosition = 1;
        int secondAdPosition = 2;
        if (topAdConfig != null && topAdConfig.isEnable()) {
            firstAdPosition = 2;
            secondAdPosition = 3;
        }
        return (featuredCardConfig != null && featuredCardConfig.subFeaturedCardConfig != null && (spanSize == firstAdPosition || spanSize == secondAdPosition)) ? 1 : 2;
    }
    /**
     * Starts loading two native ads through QueueLoadListener unless the queue already holds two
     * or more. A new loader is created on every call.
     */
    private void loadNativeAds(Activity activity) {
        if (feedsAdsConfig != null && feedsAdsConfig.nativeAdsEnabled) {
            nativeAdLoader = new NativeAdLoader();
            if (!nativeAdLoader.isBusy() && (getAdQueue() == null || getAdQueue().size() < 2)) {
                nativeAdLoader.loadAds(activity, 2, new QueueLoadListener(this, activity), false, false);
            }
        }
    }
    /**
     * Featured card settings from the first other-category entry. A null config becomes a default
     * CardConfig, so callers can read its fields directly.
     */
    private CardConfig getFeaturedCardConfig() {
        CardConfig featuredCardConfig = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(0).otherCategoryConfigDesign.featuredCardConfig;
        if (featuredCardConfig != null)
            return featuredCardConfig;
        else
            return new CardConfig();
    }

    /**
     * Finds the views, builds the single my_feed category model, reads the ad configs and picks
     * the display mode. A my_feed entry with section type brief selects the flip view (overlay 2)
     * or the vertical pager. Anything else, including an exception during the lookup, sets up the
     * grid. This must run before any load, since the loaders use the views and dataModels created
     * here.
     */
    private void initViews() {

        context = getActivity();
        feedHelper = new FeedHelper(getActivity());
        LinearLayout inflatedLayout = (LinearLayout) rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.inflatedLL);
        progressLayout = (RelativeLayout) rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.progressLayout);
        errorLayout = (LinearLayout) rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.errorLL);
        newPostTextView = (TextView) rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.newPostTV);
        verticalPager = (CustomVerticalViewPager) rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.viewPager);
        flipView = rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.flip_view);
        recyclerView = (RecyclerView) rootView.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.latestStoriesRV);
        handler = new Handler();
        currentCategory = new Category();
        currentCategory.type = "news";
        currentCategory.categoryId = "my_feed";

        ArrayList<Category> categoriesList = new ArrayList<>();
        categoriesList.add(currentCategory);

        dataModels = new ArrayList<>();
        latestStories = new ArrayList<>();
        // dataModels and latestStories start with the same empty model, so adapters and ad code
        // find an index 0 before the first load.
        DataModel dataModel = new DataModel(currentCategory, new ArrayList<NewsStory>(), currentCategory.designType, null);
        dataModels.add(dataModel);
        latestStories.add(dataModel);
        // Tapping the new posts banner reloads the feed from the first page.
        newPostTextView.setOnClickListener(UserPersonalFeedFragment.this::onNewPostClicked);


        appAdsConfig = AppConfiguration.getInstance().platFormConfig.getAppAdsConfig();

        // Ad settings are taken only when the platform ad config is on. bannerAdConfig and
        // topAdConfig keep any value they already hold.
        if (feedsAdsConfig == null && appAdsConfig != null) {
            try {
                if (appAdsConfig.isStatus()) {
                    feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                    loadNativeAds((Activity) context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (feedsAdsConfig != null) {
            if (bannerAdConfig == null) {
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            }
            if (topAdConfig == null && feedsAdsConfig.programmaticAdsConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig != null) {
                topAdConfig = feedsAdsConfig.programmaticAdsConfig.topAdConfig;
            }
        }
        boolean found = false;
        try {
            SectionConfig briefCard = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(0).otherCategoryConfigDesign;
            for (int i = 0; i <= AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.size(); i++) {
                if (AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(i).getCateId().equalsIgnoreCase("my_feed") && AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(i).otherCategoryConfigDesign.sectionType.equalsIgnoreCase("brief")) {
                    briefCard = AppConfiguration.getInstance(context).design.otherCategoryConfig.otherConfigModelList.get(i).otherCategoryConfigDesign;
                    found = true;
                    break;
                }
            }
            if (found) {
                loadAdsConfig();
                CardConfig featuredConfig = briefCard.featuredCardConfig;
                storyDetailEnabled = featuredConfig.storyDetail;
                try {
                    // Only overlay value 2 selects the flip view; an error while reading it falls
                    // back to the pager.
                    overlayEnabled = featuredConfig.overlay == 2;
                } catch (Exception e) {
                    overlayEnabled = false;
                }
                if (overlayEnabled) {
                    initFlipView();
                    if (!TextUtils.isEmpty(briefCard.backgroundColor)) {
                        // Color.parseColor throws on a malformed color string; that lands in the
                        // outer catch, which sets up the grid.
                        flipView.setBackgroundColor(Color.parseColor(briefCard.backgroundColor));
                    }
                } else {
                    verticalPager.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(briefCard.backgroundColor)) {
                        verticalPager.setBackgroundColor(Color.parseColor(briefCard.backgroundColor));
                    }
                    initViewPager();
                }
            } else {
                verticalPager.setVisibility(View.GONE);
                setupFeedAdapter(inflatedLayout, categoriesList);
            }

        } catch (Exception e) {
            verticalPager.setVisibility(View.GONE);
            setupFeedAdapter(inflatedLayout, categoriesList);
        }

    }
    /**
     * Builds the two-column grid used when no brief layout is configured. The adapter's story,
     * category and loading hooks are overridden with empty bodies.
     */
    private void setupFeedAdapter(LinearLayout inflatedLayout, ArrayList<Category> categoriesList) {
        storyAdapter = new MainFeedAdapter(dataModels, false, categoriesList, ((Activity)context), true, null) {
            @Override
            public void onStoryClick(NewsStory story) {

            }

            @Override
            public void onCategoryClick(Category category) {

            }
            @Override
            public void setLoadingState(boolean b) {

            }
        };
        layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        // Span sizes come from resolveSpanSize for the current category at each position.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return resolveSpanSize(position, ((Activity) context),
                        currentCategory);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. A load starts once the item count is within four of
                // the last fully visible position: with 40 items and position 36 visible, 40 <= 40
                // triggers it.
                if (dy > 0) {
                    super.onScrolled(recyclerView, dx, dy);

                    int firstVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int visibleLastItems = layoutManager.getItemCount();
                    if (visibleLastItems <= firstVisibleItem + 4) {
                        //load more here
                        if (loadingMore) {
                            hasNextPage = true;
                            loadingMore = false;
                            progressLayout.setVisibility(View.VISIBLE);
                            fetchStories();
                        }
                    }
                }
            }
        });
        storyAdapter.setSourceContainer(inflatedLayout);
        storyAdapter.enableNewsSourceLabel();
        recyclerView.setAdapter(storyAdapter);
    }
    /**
     * Shows the error layout only when no stories are held, so a failed later page leaves the
     * current feed on screen.
     */
    private void showEmptyState() {
        if (stories == null || stories.size() < 1) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Inserts native placeholders at a fixed gap. It only does anything in brief layouts, because
     * nativeAdsEnabled is set only by loadAdsConfig. With nativeAdCounter at 1, the next slot is
     * nativeAdsCount past the last one, plus one once an ad is placed, so each ad follows
     * nativeAdsCount stories: a gap of 5 gives slots 5, 11, 17. When a slot falls past the end,
     * the model is rebuilt and insertedCount records the list size.
     */
    private void insertNativeAds() {
        if (nativeAdsEnabled && nativeAdsCount > 0) {
            ArrayList<NewsStory> stories = dataModels.get(0).getNewStories();
            int storiesSize = stories.size();
            for (int index = insertedCount; index < storiesSize; ) {
                int position = nativeAdsCount * nativeAdCounter + nativeAdIndex;
                if (nativeAdIndex > 0)
                    position++;
                if (position < dataModels.get(0).getNewStories().size()) {
                    nativeAdIndex = position;
                    NewsStory nativeAd = new NewsStory(context);
                    nativeAd.postType = "nativeAds";

                    stories.add(nativeAdIndex, nativeAd);
                    index++;
                } else {
                    Category category = dataModels.get(0).getCurrentCat();
                    dataModels.clear();
                    DataModel latestDataModel = new DataModel(category, stories, category.designType, null);
                    dataModels.add(0, latestDataModel);
                    insertedCount = stories.size();

                    break;
                }

            }
            // Assigning the list back means the model at index 0 holds the list with the
            // placeholders, whichever way the loop ended.
            dataModels.get(0).newStories = stories;
        }
    }

    /**
     * On the UI thread, records every story from bannerScrollIndex onward that carries an ad view,
     * then requests the first of them. loadBannerAd walks through the rest one at a time.
     */
    private void queueBannerAds(ArrayList<DataModel> latestStories, int pubPosition, Activity activity) {
        activity.runOnUiThread(() -> {

            ArrayList<NewsStory> stories = latestStories.get(pubPosition).getNewStories();

            for (int i = bannerScrollIndex; i < stories.size(); i++) {
                if (stories.get(i).getAdView() != null)
                    pendingBannerIndices.add(i);
            }
            if (pendingBannerIndices.size() > 0) {
                Integer bannerindex = pendingBannerIndices.get(0);
                loadBannerAd(bannerindex, stories, activity);
            }
        });
    }
    private void onNewPostClicked(View view) {
        resetFeed();
    }

    /**
     * Runs on the main thread. It returns true only so the observable has a value to
     * deliver to refreshAfterAdLoad.
     */
    private Boolean prepareAds(int pubPosition, Activity activity) {
        // Runs on the main thread
        storyAdapter.setFilteredList(latestStories);
        // pubPosition is always 0 here, since loadStoriesAsync is only called with 0 for the
        // feed's single model.
        insertAds(dataModels, pubPosition, false, activity);
        return true;
    }

    /**
     * Runs after prepareAds on the main thread; res is not read.
     */
    private void refreshAfterAdLoad(Activity activity, Boolean res) {
        storyAdapter.setAdQueueAndListener(
                adQueue,
                new ActivityCallback(this, activity)
        );

        storyAdapter.setFilteredList(latestStories);
        refreshAdapters();
        if (storyAdapter != null)
            storyAdapter.notifyDataSetChanged();


    }

    /**
     * Runs one ad pass over the model at pubPosition. It tops the native queue up to three ads,
     * then picks one layout: natives only, banners only, both, or a top ad alone, each skipped
     * when scrolledToBottom is set. Finally it queues the banners found in the list for loading.
     * Nothing happens while feed ads are off.
     */
    private void insertAds(ArrayList<DataModel> latestStories, int pubPosition, boolean scrolledToBottom, Activity activity) {
        if (feedsAdsConfig != null) {
            pendingBannerIndices.clear();

            // A fresh manager for each pass; banners created during insertion and the queued
            // banner loads both go through it.
            bannerAdManager = new BannerAdManager(null, activity, false, false);
            // NATIVE ADS
            if (feedsAdsConfig.nativeAdsEnabled && nativeAdLoader != null && !nativeAdLoader.isBusy()
                    && (getAdQueue() == null || getAdQueue().size() < 3)) {
                nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdsLoadedListener() {
                    @Override
                    public void onAdsLoaded(Queue queue) {
                        setAdQueue(queue);
                    }

                }, false, false);
            }

            // INSERT NATIVE ADS
            if (feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !scrolledToBottom && feedsAdsConfig.listingNativeAdConfig != null)
                insertAdsAtInterval(pubPosition, activity, feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount(), latestStories, "nativeAds");
            // INSERT BANNER ADS
            else if (!feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !scrolledToBottom)
                insertAdsAtInterval(pubPosition, activity, bannerAdConfig.bannerAdsAndroidCount, latestStories, "bannerAds");
                //BOTH NATIVES + BANNER
            else if (feedsAdsConfig.nativeAdsEnabled && feedsAdsConfig.bannerAdsEnabled && !scrolledToBottom && feedsAdsConfig.listingNativeAdConfig != null)
                insertNativeAndBannerAds(pubPosition, activity, feedsAdsConfig.listingNativeAdConfig.getNativeAdsCount(), bannerAdConfig.bannerAdsAndroidCount, latestStories);
            //ONLY TOP AD
            else if (!feedsAdsConfig.nativeAdsEnabled && !feedsAdsConfig.bannerAdsEnabled && !scrolledToBottom && feedsAdsConfig.programmaticAdsConfig != null && feedsAdsConfig.programmaticAdsConfig.topAdConfig.isEnable()) {
                // With only a top ad configured, the model is rebuilt over the list with its top
                // slot and the rest untouched.
                ArrayList<NewsStory> source = latestStories.get(pubPosition).getNewStories();
                ArrayList<NewsStory> items = insertTopAd(activity, source);
                DataModel dataModel = new DataModel(currentCategory, items, currentCategory.designType, null);
                this.dataModels.clear();
                this.dataModels.add(pubPosition, dataModel);
            }

            queueBannerAds(latestStories, pubPosition, activity);
        }

    }

    /**
     * Inserts native and banner placeholders in one pass, letting the shorter interval drive the
     * loop. In the native-first branch, each native slot is followed by a banner slot, and a
     * native is skipped where a banner already sits. In the banner-first branch, a banner replaces
     * a native placeholder at its slot. Whichever slot first falls past the end closes the pass
     * with the top ad and rolls back its counter.
     */
    private void insertNativeAndBannerAds(int pubPosition, Activity activity, int facebookAdsCount, int bannerAdsCount, ArrayList<DataModel> latestStories) {
        ArrayList<NewsStory> stories = latestStories.get(pubPosition).getNewStories();
        if (nativeAdLoader != null && !nativeAdLoader.isBusy()
                && (getAdQueue() == null || getAdQueue().size() < 3)) {
            nativeAdLoader.loadAds(activity, 3, new NativeAdLoader.AdsLoadedListener() {
                @Override
                public void onAdsLoaded(Queue queue) {
                    setAdQueue(queue);
                }

            }, false, false);
        }
        // Example with natives every 3 and banners every 5, counters at 1 and indices at 0: the
        // first native goes to 3 and the first banner to 5 in the list that now holds the native;
        // the next pair lands at 9 and 15.
        if (facebookAdsCount <= bannerAdsCount) {
            for (int index = insertedCount; index < stories.size(); ) {
                int position = facebookAdsCount * nativeAdCounter++ + nativeAdIndex;

                if (position < stories.size()) {
                    nativeAdIndex = position;
                    NewsStory nativeAd = new NewsStory(activity);
                    nativeAd.postType = "nativeAds";
                    // A slot already holding a banner from an earlier pass keeps it, and
                    // nativeAdIndex still moves on.
                    if (!stories.get(nativeAdIndex).postType.equalsIgnoreCase("bannerAds"))
                        stories.add(nativeAdIndex, nativeAd);

                    int bannerpos = bannerCounter++ * bannerAdsCount + bannerIndex;
                    if (bannerpos < latestStories.get(pubPosition).getNewStories().size()) {
                        bannerIndex = bannerpos;
                        NewsStory banner = new NewsStory(activity);
                        banner.postType = "bannerAds";
                        loadBannerAdInto(activity, banner, new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight())), bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                        stories.add(bannerIndex, banner);
                    } else
                        bannerCounter--;
                    index++;
                } else {
                    ArrayList<NewsStory> items = insertTopAd(activity, stories);
                    // The next pass starts counting from the current list size.
                    insertedCount = items.size();
                    DataModel dataModel = new DataModel(currentCategory, items, currentCategory.designType, null);
                    this.dataModels.clear();
                    this.dataModels.add(pubPosition, dataModel);
                    nativeAdCounter--;
                    break;
                }
            }

        } else {
            for (int index = bannerListIndex; index < latestStories.get(pubPosition).getNewStories().size(); ) {
                int bannerpos = bannerCounter++ * bannerAdsCount + bannerIndex;
                if (bannerpos < latestStories.get(pubPosition).getNewStories().size()) {
                    bannerIndex = bannerpos;
                    NewsStory banner = new NewsStory(activity);
                    banner.postType = "bannerAds";

                    loadBannerAdInto(activity, banner, new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight())), bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                    // A banner slot that lands on a native placeholder takes its place instead of
                    // pushing it down.
                    if (stories.get(bannerIndex).postType.equalsIgnoreCase("nativeAds"))
                        stories.set(bannerIndex, banner);
                    else
                        stories.add(bannerIndex, banner);
                    int position = facebookAdsCount * nativeAdCounter++ + nativeAdIndex;

                    if (position < latestStories.get(pubPosition).getNewStories().size()) {
                        nativeAdIndex = position;
                        NewsStory nativeAd = new NewsStory(activity);
                        nativeAd.postType = "nativeAds";

                        stories.add(nativeAdIndex, nativeAd);
                    } else
                        nativeAdCounter--;
                    index++;
                } else {
                    ArrayList<NewsStory> items = insertTopAd(activity, stories);
                    bannerListIndex = items.size();
                    DataModel dataModel = new DataModel(currentCategory, items, currentCategory.designType, null);
                    this.dataModels.clear();
                    this.dataModels.add(pubPosition, dataModel);
                    bannerCounter--;
                    break;
                }
            }
        }
    }

    /**
     * Inserts placeholders of one type at slots given by interval times the counter plus the last
     * slot, bumping the counter each time. With interval 4 and fresh counters, the slots are 4,
     * then 4*2+4 = 12, then 4*3+12 = 24. Banner placeholders start loading as they are made;
     * native ones are only marked by postType. When a slot falls past the end, the top ad is
     * added, the model rebuilt and the counter rolled back.
     */
    private void insertAdsAtInterval(int pubPosition, Activity activity, int adCountInterval, ArrayList<DataModel> latestStories, String type) {
        ArrayList<NewsStory> stories = latestStories.get(pubPosition).getNewStories();
        for (int index = insertedCount; index < latestStories.get(pubPosition).getNewStories().size(); ) {
            int position = adCountInterval * nativeAdCounter++ + nativeAdIndex;

            if (position < latestStories.get(pubPosition).getNewStories().size()) {
                nativeAdIndex = position;
                NewsStory banner = new NewsStory(activity);
                if (type.equalsIgnoreCase("bannerAds"))
                    loadBannerAdInto(activity, banner, new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight())), bannerAdConfig.getBannerAdUnitID(), bannerAdConfig.getPubmaticAdUnitID(), bannerAdConfig.getAdType());
                banner.postType = type;
                stories.add(nativeAdIndex, banner);
                index++;
            } else {
                dataModels.clear();
                ArrayList<NewsStory> items = insertTopAd(activity, stories);
                DataModel dataModel = new DataModel(currentCategory, items, currentCategory.designType, null);
                this.dataModels.add(pubPosition, dataModel);
                insertedCount = items.size();
                nativeAdCounter--;
                break;
            }
        }
    }
    /**
     * Requests one banner from the pending queue, then requests the next from that banner's
     * success or failure callback, so banners load strictly one after another. An index beyond the
     * list ends the chain by moving bannerScrollIndex to the end. The head of pendingBannerIndices
     * is removed first, so the caller must pass that head.
     */
    private void loadBannerAd(int index, ArrayList<NewsStory> items, Activity
            activity) {
        if (index >= items.size()) {
            bannerScrollIndex = items.size();
            return;
        }
        pendingBannerIndices.remove(0);
        // Index 0 is the top banner. As soon as it is requested, the adapter is allowed to preload
        // and all adapters refresh.
        if (index == 0) {
            if (storyAdapter != null) {
                storyAdapter.setPreloadAllowed(true);
                storyAdapter.notifyDataSetChanged();
            }
            refreshAdapters();
        }
        NewsStory adStory = items.get(index);
        // Only stories that already carry an ad view are banners; anything else is logged and ends
        // this chain without requesting the next.
        if (adStory.getAdView() == null) {
            AppLog.error(FeedListingFragment.class.getSimpleName(), "Expected item at index " + index + " to be a banner ad");
            return;
        }

        String adUnitId = "", provider = "";
        AdSize adSize = null;
        AdManagerAdView gam = null;
        PubmaticAdView pubmatic = null;
        InMobiBanner inMobiAdd = null;

        // The provider is taken from the ad view's class, and any view that is neither PubMatic
        // nor InMobi is cast to a Google Ad Manager view. For InMobi the ad unit id stays empty
        // and the size null in the analytics events.
        if (adStory.getAdView() instanceof PubmaticAdView) {
            pubmatic = (PubmaticAdView) adStory.getAdView();
            adUnitId = (pubmatic.getAdRequest() != null) ? pubmatic.getAdRequest().getAdUnitId() : "";
            adSize = new AdSize(pubmatic.getWidth(), pubmatic.getHeight());
            provider = "pubmatic";
        } else if (adStory.getAdView() instanceof InMobiBanner) {
            inMobiAdd = (InMobiBanner) adStory.getAdView();
            provider = "inmobi";
        } else {
            gam = (AdManagerAdView) adStory.getAdView();
            adUnitId = gam.getAdUnitId();
            adSize = gam.getAdSize();
            provider = "google_ad_manager";
        }
        final String finalAdUnitId = adUnitId;
        final AdSize finalAdSize = adSize;
        // The analytics label tells the top banner at index 0 apart from banners inside the
        // listing.
        String adViewId = index == 0 ? "Banner-top" : "listing";

        AnalyticsTracker.getInstance(activity).logAdRequestedWithPlatform("banner", activity.getLocalClassName(), adViewId, finalAdSize, finalAdUnitId, provider);
        final String finalProvider = provider;
        if (bannerAdManager != null)
            bannerAdManager.loadAdView(new ErrorCallback() {
                                  @Override
                                  public void onFailure(String error) {
                                      AppLog.error(FeedListingFragment.class.getSimpleName(), "The previous banner with index- " + index + " failed to load with error code-" + error + " Attempting to load the next banner ad in the items list.");
                                      // The story is marked as not loaded before the chain moves
                                      // on, so one failed banner does not hold back the rest.
                                      adStory.isAdLoaded(0);
                                      AnalyticsTracker.getInstance(activity).logAdFailedWithStatus("banner", activity.getLocalClassName(), index == 0 ? "Banner-top" : "listing", 0, error, finalAdUnitId, finalProvider, finalAdSize);
                                      if (pendingBannerIndices.size() > 0) {
                                          loadBannerAd(pendingBannerIndices.get(0), items, activity);
                                      } else {
                                          bannerScrollIndex = items.size();
                                      }
                                  }

                                  @Override
                                  public void onSuccess() {
                                      AppLog.error(FeedListingFragment.class.getSimpleName(), "The previous banner with index- " + index + " loaded successfully. Attempting to load the next banner ad in the items list.");
                                      adStory.isAdLoaded(1);
                                      AnalyticsTracker.getInstance(activity).logAdShownDetailed("banner", activity.getLocalClassName(), index == 0 ? "Banner-top" : "listing", 1, finalAdUnitId, finalProvider, finalAdSize);
                                      // After a fill, the adapters are refreshed so the new banner
                                      // is drawn.
                                      refreshAdapters();
                                      if (storyAdapter != null)
                                          storyAdapter.notifyDataSetChanged();
                                      if (pendingBannerIndices.size() > 0) {
                                          loadBannerAd(pendingBannerIndices.get(0), items, activity);
                                      } else {
                                          bannerScrollIndex = items.size();
                                      }


                                  }

                              }, gam, pubmatic, adViewId, inMobiAdd
            );
    }

    /**
     * Starts the feed over from page 1: clears held stories and paging state, then starts a new
     * local read. The ad counters are reset after the read starts, which is in time because
     * LoadStoriesTask delivers its result on the main thread only after this method returns.
     */
    public void resetFeed() {
        newPostTextView.setVisibility(View.GONE);
        loadingMore = false;
        hasNextPage = true;
        stories.clear();
        pageNumber = 1;
        retryCount = 0;
        fetchStories();
        refreshAdapters();

        if (storyAdapter != null) {
            storyAdapter.enableNewsSourceLabel();
            storyAdapter.notifyDataSetChanged();
        }
        nativeAdCounter = 1;
        nativeAdIndex = 0;
        insertedCount = 0;
        bannerCounter = 1;
        bannerIndex = 0;
        bannerListIndex = 0;
        bannerScrollIndex = 0;
        topAdInserted = false;
    }
    /**
     * Runs the brief layout native insertion, then redraws whichever pager or flip adapter exists.
     * The flip adapter is given the story list of dataModels index 0.
     */
    public void refreshAdapters() {
        insertNativeAds();
        if (pagerAdapter != null) {
            pagerAdapter.setLoading(true);
            pagerAdapter.notifyDataSetChanged();
        }
        if (flipAdapter != null) {
            flipAdapter.updateStories(dataModels.get(0).newStories);
        }
    }

    /**
     * Rebuilds categoryNames from the selected ids and the stored preference, shows the progress
     * layout, and reads stories from the local database off the main thread. Both layouts are
     * hidden first, so an earlier error does not stay visible.
     */
    private void fetchStories() {
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        categoryNames.clear();
        CategoryPrefs prefs = CategoryPrefs.store;
        if (prefs.getSelectedIds().size() > 0) {
            categoryNames.addAll(prefs.getSelectedIds());
        }
        String categoryPref = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "preferCategory" + "" + AppConfiguration.getInstance(context).websiteId);
        categoryPref = categoryPref.replace("[", "");
        categoryPref = categoryPref.replace("]", "");

        String[] categoryArr = categoryPref.split(",");
        for (String sub : categoryArr) {
            categoryNames.add(sub.trim());
        }
        progressLayout.setVisibility(View.VISIBLE);
        new LoadStoriesTask().execute();
    }

    private void fetchPosts(int pageNumber, boolean fetchFromServer) {
        String categoryId = Helper.getObjectCategory(context);
        // Each page asks for 40 stories with category id 0 plus the object category. The same 40
        // is used when totalCount is turned into a page number.
        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(context).websiteKey + "/cid/0/page/" + pageNumber + "/record/" + 40 + "/object/" + categoryId;

        String newsSource = "";
        // When news sources are enabled, the chosen sources are appended as /sources/ followed by
        // their hyphen separated values.
        if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isNewsSource()) {
            NewsSourceDataParser dataParser = new NewsSourceDataParser(context);
            newsSource = dataParser.getHyphenSeparatedValue();
            if (Helper.isNonEmpty(newsSource)) {
                newsSource = "/sources/" + newsSource;
            }
        }

        url = Helper.isNonEmpty(newsSource) ? url + newsSource : url;
        fetchFromUrl(url, fetchFromServer);
    }

    /**
     * Registers the comments launcher. An OK result redraws the flip view and restores the page it
     * showed before the redraw.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            int oldPage = flipView.getCurrentPage();
                            flipAdapter.notifyDataSetChanged();
                            flipView.setCurrentPage(oldPage);
                        }

                    }
                });
    }

    /**
     * Inflates and sets up the view only once per fragment instance. Later calls return the kept
     * view, so initViews, the network check and the first load are not repeated.
     */
    @Override
    public View onCreateView(LayoutInflater
                                     inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(com.ralvotor.whitelabel.eightpmprimetime.R.layout.fragment_user_feed, container, false);
            initViews();
            // Network availability is sampled once here; an empty local read only goes to the
            // server when it was true.
            feedEnabled = Helper.isNetworkAvailable(context);
            refreshCategories();
            try {
                AnalyticsTracker.getInstance(context).trackScreenIfEnabled("UserPersonalisedFeed", context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * Destroys the ad view of every story in every model, for Google Ad Manager, PubMatic and
     * InMobi banners. Errors are printed, so teardown still reaches super.
     */
    @Override
    public void onDestroyView() {
        try {
            if (dataModels != null && dataModels.size() > 0) {
                for (int j = 0; j < dataModels.size(); j++)
                    for (NewsStory postModel : dataModels.get(j).getNewStories()) {
                        if (postModel.getAdView() != null) {
                            if (postModel.getAdView() instanceof AdManagerAdView) {
                                ((AdManagerAdView) postModel.getAdView()).destroy();
                            } else if (postModel.getAdView() instanceof PubmaticAdView) {
                                ((PubmaticAdView) postModel.getAdView()).destroy();
                            } else if (postModel.getAdView() instanceof InMobiBanner) {
                                ((InMobiBanner) postModel.getAdView()).destroy();
                            }
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Only Google Ad Manager banners are paused here.
     */
    @Override
    public void onPause() {
        try {
            if (dataModels != null && dataModels.size() > 0) {
                for (int j = 0; j < dataModels.size(); j++) {
                    ArrayList<NewsStory> postModels = dataModels.get(j).getNewStories();
                    for (int k = 0; k < postModels.size(); k++) {
                        NewsStory postModel = postModels.get(k);
                        if (postModel.getAdView() != null) {
                            if (postModel.getAdView() instanceof AdManagerAdView) {
                                ((AdManagerAdView) postModel.getAdView()).pause();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Finishes the share started in onItemAction, using the layout and story saved before the
     * request. On denial a toast is shown and nothing is saved.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ShareImageIntent(context, selectedStory, selectedLayout, "", true, saveMessage);
                } else {
                    Toast.makeText(context, "Please allow the permission to save this post", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Resumes the Google Ad Manager banners that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (dataModels != null && dataModels.size() > 0) {
                for (int j = 0; j < dataModels.size(); j++) {
                    ArrayList<NewsStory> postModels = dataModels.get(j).getNewStories();
                    for (int k = 0; k < postModels.size(); k++) {
                        NewsStory postModel = postModels.get(k);
                        if (postModel.getAdView() != null) {
                            if (postModel.getAdView() instanceof AdManagerAdView) {
                                ((AdManagerAdView) postModel.getAdView()).resume();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads stories for every id in categoryNames from the local database, merges them and sorts
     * them newest first. In onPostExecute the result decides whether to show them or to go to the
     * server.
     */
    class LoadStoriesTask extends AsyncTask<Void, Void, List<NewsStory>> {
        @Override
        protected List<NewsStory> doInBackground(Void... voids) {
            List<NewsStory> stories = new ArrayList<>();
            if (categoryNames != null && categoryNames.size() > 0) {
                for (int i = 0; i < categoryNames.size(); i++) {
                    try {
                        // With nothing held yet, all stories of the category are read; after that,
                        // only those older than lastDateString, which moves the read one page
                        // back.
                        if (UserPersonalFeedFragment.this.stories.size() == 0)
                            stories.addAll(AppDatabase.getInstance(context).newsStoryDao().getStoriesByCategory(categoryNames.get(i)));
                        else
                            stories.addAll(AppDatabase.getInstance(context).newsStoryDao().getStoriesByCategoryBefore(categoryNames.get(i), lastDateString));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                totalCount = AppDatabase.getInstance(context).newsStoryDao().getStoryCount();

                // A LinkedHashSet drops stories that are equal under NewsStory's equals and
                // hashCode and keeps the order they were first seen in.
                Set<NewsStory> set = new LinkedHashSet<>(stories);
                stories.clear();
                stories.addAll(set);

                Collections.sort(stories, (o1, o2) -> compareByDate(o1, o2));
            }
            return stories;
        }

        @Override
        protected void onPostExecute(List<NewsStory> stories) {
            super.onPostExecute(stories);
            try {
                progressLayout.setVisibility(View.GONE);
                if (stories != null && stories.size() > 0) {
                    loadingMore = true;

                    // The list is sorted newest first, so the last story is the oldest and becomes
                    // the cursor.
                    lastDateString = stories.get(stories.size() - 1).dateString;

                    // Page 1 is fetched without a local reload. SaveStoriesTask shows the new
                    // posts banner only when the store then holds more rows than totalCount.
                    if (totalCount > recordCount) {
                        pageNumber++;
                        fetchPosts(1, false);
                    }
                    UserPersonalFeedFragment.this.stories.addAll(stories);
                    dataModels.clear();
                    latestStories.clear();
                    // Both lists get the same fresh model over all stories held so far.
                    DataModel dataModel = new DataModel(currentCategory, UserPersonalFeedFragment.this.stories, currentCategory.designType, null);
                    dataModels.add(dataModel);
                    latestStories.add(dataModel);
                    try {
                        if (overlayEnabled) {
                            showFlipAdapter();
                        } else {
                            showPagerAdapter();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The grid needs the ad pass; pager and flip modes only need the adapter
                    // installed above.
                    if (storyAdapter != null) {
                        loadStoriesAsync(0, (Activity) context, false, dataModels, false);
                        storyAdapter.notifyDataSetChanged();
                    }
                    refreshAdapters();

                } else {
                    if (feedEnabled) {
                        int newPage;
                        if (UserPersonalFeedFragment.this.stories.size() < 6 && retryCount < 5) {

                            newPage = pageNumber;
                            pageNumber++;
                            retryCount++;
                            progressLayout.setVisibility(View.VISIBLE);
                            hasNextPage = true;
                        } else {
                            // Otherwise it asks for the page after those the store already covers
                            // at 40 per page: a totalCount of 85 gives ceil(85 / 40.0) + 1 = 3 + 1
                            // = 4.
                            newPage = (int) (Math.ceil(totalCount / 40) + 1);
                        }
                        // hasNextPage is cleared as the fetch starts, so a second empty read
                        // without a retry ends in the empty state.
                        if (hasNextPage) {
                            hasNextPage = false;
                            progressLayout.setVisibility(View.VISIBLE);
                            fetchPosts(newPage, true);
                        } else {
                            showEmptyState();
                        }
                    } else
                        showEmptyState();

                }
            } catch (Exception e) {
                AppLog.error("myfeed- ", e.getMessage());
                e.printStackTrace();

            }
        }

        /**
         * Both date strings must parse as long; comparing o2 to o1 puts the larger, newer value
         * first.
         */
        private static int compareByDate(NewsStory o1, NewsStory o2) {
            return Long.compare(Long.parseLong(o2.dateString), Long.parseLong(o1.dateString));
        }
    }
    /**
     * Starts the grid ad pass for the model at pubPosition. It does nothing while no stories are
     * held, so ad slots are never worked out for an empty list.
     */
    private void loadStoriesAsync(int pubPosition, Activity activity,
                                  boolean scrolledToBottom,
                                  ArrayList<DataModel> latestStories,
                                  boolean isRefresh) {

        if (stories == null || stories.size() <= 0) return;

        // Ad insertion and the adapter refresh both run on the main thread, because insertion
        // changes the lists the adapter reads.
        Observable.fromCallable(() ->
                        prepareAds(pubPosition, activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> refreshAfterAdLoad(activity, res), Throwable::printStackTrace);
    }

    /**
     * Parses one server page into NewsStory rows, inserts them into the local database off the
     * main thread, and updates recordCount. With refresh true the feed reloads from the store;
     * with false it only checks for new posts or fetches another page while the feed is short.
     */
    class SaveStoriesTask extends AsyncTask<Void, Void, Void> {

        private JSONArray jsonArray;

        private boolean refresh;

        SaveStoriesTask(JSONArray array, boolean refresh) {
            this.jsonArray = array;
            this.refresh = refresh;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A JSONException stops the loop at the bad element. Stories inserted before it
                // stay stored, and recordCount is not updated.
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewsStory story = new NewsStory(jsonArray.getJSONObject(i));
                    AppLog.debug(story.categoryName);
                    AppDatabase.getInstance(context).newsStoryDao().insertStory(story);
                }
                recordCount = AppDatabase.getInstance(context).newsStoryDao().getStoryCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingMore = true;
            if (refresh) {
                fetchStories();
            } else {
                // More rows than the last read saw means the server had stories not yet shown, so
                // the new posts banner appears and the feed itself stays unchanged.
                if (recordCount > totalCount) {
                    newPostTextView.setVisibility(View.VISIBLE);
                }
                else {
                    // With fewer than six stories held and fewer than five retries, it fetches the
                    // current page and saves it with a reload.
                    if (stories.size() < 6 && retryCount < 5) {
                        progressLayout.setVisibility(View.VISIBLE);
                        int page = pageNumber;
                        retryCount++;
                        pageNumber++;
                        fetchPosts(page, true);
                    }
                }
            }
        }
    }

    /**
     * Lets other code in this package start native ad loading for the given fragment.
     */
    static void loadNativeAdsStatic(UserPersonalFeedFragment fragment, Activity activity) {
        fragment.loadNativeAds(activity);
    }

    /**
     * Returns the grid adapter, which is null unless grid mode was set up.
     */
    static MainFeedAdapter getAdapter(UserPersonalFeedFragment fragment) {
        return fragment.storyAdapter;
    }
}
